/*
 * Keeps the SDK's locally known accounts and a few flags in one process-wide instance. Accounts
 * live in an in-memory list whose first entry is the current login. saveUserInfo and delUserInfo
 * edit that list and write it back as Gson JSON into shared preferences, and getUserList reloads
 * it from there. The auto-login, privacy-consent and permission flags are read and written
 * straight to preferences through the SDK application. The login and cancel states exist only in
 * memory and reset with the process.
 */
package com.aldano.sdk.widget;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.utils.AldaNoSharedPUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalUserBuffer {
    private static LocalUserBuffer localUserBuffer;
    private List<AldaNoUserModel> userModelList = new ArrayList<>();//首位为当前登陆的账号
    private boolean hasLogin = false;
    private boolean cancelLogin = false;
    private final static String NJ_USERLIST = "aldano_userInfoList";//用户数据列表
    private final static String NJ_AUTOLOGIN = "aldano_autoLogin";//是否自动登陆
    private final static String ISSUREPRIVATE = "aldano_issureprivate";//是否同意隐私协议
    private final static String ISPERMISSION = "aldano_isPermission";//是否申请过权限

    /**
     * Loads any stored list right away so that getUserInfo can answer from memory; when nothing is
     * stored, the empty list from the field initializer is kept.
     */
    private LocalUserBuffer() {
        getUserList();
    }

    /**
     * 按uid删除本地存储的用户数据
     *
     * @param model
     */
    public void delUserInfo(AldaNoUserModel model) {
        if (model == null || TextUtils.isEmpty(model.getUid())) {
            return;
        }
        if (userModelList != null && userModelList.size() != 0) {
            // Only the first entry with a matching uid is removed; leaving the loop right after
            // remove keeps the for-each iterator from stepping over the changed list.
            for (AldaNoUserModel userModel : userModelList) {
                if (TextUtils.equals(userModel.getUid(), model.getUid())) {
                    userModelList.remove(userModel);
                    break;
                }
            }
            // The list is written back even when nothing matched, and a list emptied this way is
            // stored as an empty string.
            saveUserList();
        }
    }

    public boolean getSurePrivate() {
        return AldaNoSharedPUtils.getBoolean(AldaNoGameSDK.getInstance().getApplication(), ISSUREPRIVATE, false);
    }

    public void setSurePrivate(boolean sure) {
        AldaNoSharedPUtils.putBoolean(AldaNoGameSDK.getInstance().getApplication(), ISSUREPRIVATE, sure);
    }

    public boolean getPermissionAction() {
        return AldaNoSharedPUtils.getBoolean(AldaNoGameSDK.getInstance().getApplication(), ISPERMISSION, false);
    }

    public void setPermissionAction(boolean permissionAction) {
        AldaNoSharedPUtils.putBoolean(AldaNoGameSDK.getInstance().getApplication(), ISPERMISSION, permissionAction);
    }

    /**
     * Creates the instance lazily without locking; the constructor already reads preferences
     * through the SDK application.
     */
    public static LocalUserBuffer getInstance() {
        if (localUserBuffer == null) {
            localUserBuffer = new LocalUserBuffer();
        }
        return localUserBuffer;
    }

    /**
     * 设置是否自动登陆
     * 默认true
     */
    public void setAutoLogin(boolean auto) {
        AldaNoSharedPUtils.putBoolean(AldaNoGameSDK.getInstance().getApplication(), NJ_AUTOLOGIN, auto);
    }

    /**
     * 获取是否自动登陆
     * 默认true
     */
    public boolean hasAutoLogin() {
        // Defaults to true when the flag has never been written.
        return AldaNoSharedPUtils.getBoolean(AldaNoGameSDK.getInstance().getApplication(), NJ_AUTOLOGIN, true);
    }

    /**
     * Held only in memory, so it is false again after the process restarts.
     */
    public void setLoginStatus(boolean login) {
        this.hasLogin = login;
    }

    /**
     * 获取当前登陆状态 默认未登录
     */
    public boolean getLoginStatus() {
        return hasLogin;
    }

    /**
     * 设置用户是否取消登陆
     *
     * @param cancelLogin
     */
    public void setCancelLogin(boolean cancelLogin) {
        this.cancelLogin = cancelLogin;
    }

    /**
     * 获取用户是否取消登陆
     */
    public boolean getCancleLogin() {
        return cancelLogin;
    }


    /**
     * 存储用户数据至本地，
     * 保存多个，以uid区分，
     * 若重复，用新的数据更新，并放至首位用做登录信息
     *
     * @param model
     */
    public void saveUserInfo(AldaNoUserModel model) {
        if (model == null || TextUtils.isEmpty(model.getUid())) {
            return;
        }
        // With no existing entries, a new list holding just this model is stored.
        if (userModelList == null || userModelList.size() == 0) {
            userModelList = new ArrayList<>();
            userModelList.add(model);
            saveUserList();
        } else {
            for (AldaNoUserModel userModel : userModelList) {
                if (TextUtils.equals(userModel.getUid(), model.getUid())) {
                    userModelList.remove(userModel);
                    break;
                }
            }
            // For example, saving a new B into [A, B, C] gives [B', A, C]: the old B is dropped
            // and the new one becomes the current login.
            userModelList.add(0, model);
            saveUserList();
        }
    }

    /**
     * 获取本地存储的用户信息列表中首位的用户信息，
     * 若无用户信息，则返回新的空用户信息
     */
    public AldaNoUserModel getUserInfo() {
        // An empty list is reloaded from preferences; if nothing is stored, getUserList hands back
        // the same empty list.
        if (userModelList == null || userModelList.size() == 0) {
            userModelList = new ArrayList<>();
            userModelList = getUserList();
        }
        if (userModelList != null && userModelList.size() > 0) {
            return userModelList.get(0);
        } else {
            // The placeholder is neither added to the list nor saved.
            return new AldaNoUserModel();
        }
    }

    /**
     * 保存用户数据列表,
     * 若列表为空 则清空存储的数据
     */
    private void saveUserList() {
        // An empty list is saved as an empty string, which getUserList then treats as no stored
        // data.
        if (userModelList != null && userModelList.size() > 0) {
            Gson gson = new Gson();
            String datas = gson.toJson(userModelList);
            AldaNoSharedPUtils.putString(AldaNoGameSDK.getInstance().getApplication(), NJ_USERLIST, datas);
        } else {
            AldaNoSharedPUtils.putString(AldaNoGameSDK.getInstance().getApplication(), NJ_USERLIST, "");
        }
    }

    /**
     * 获取用户数据列表
     */
    public List<AldaNoUserModel> getUserList() {
        String jsonString = AldaNoSharedPUtils.getString(AldaNoGameSDK.getInstance().getApplication(), NJ_USERLIST, null);
        // Missing or empty data leaves the in-memory list untouched and returns it as it is.
        if (TextUtils.isEmpty(jsonString)) {
            return userModelList;
        }
        Gson gson = new Gson();
        // Replaces the in-memory list as a whole with the stored accounts.
        userModelList = gson.fromJson(jsonString, new TypeToken<List<AldaNoUserModel>>() {
        }.getType());
        return userModelList;
    }

    /**
     * 设置缓存
     *
     * @param key
     * @param value
     */
    public static void setBuffer(String key, String value) {
        // Unlike the account methods, these go through the SDK context rather than the application
        // and take any key from the caller; getBuffer returns an empty string for a missing key.
        AldaNoSharedPUtils.putString(AldaNoGameSDK.getInstance().getContext(), key, value);
    }

    /**
     * 获取缓存
     *
     * @param key
     */
    public static String getBuffer(String key) {
        String value = AldaNoSharedPUtils.getString(AldaNoGameSDK.getInstance().getContext(), key, "");
        return value;
    }
}
