/*
 * Adapts the SDK's user-module interface to DefaultSDKHandler. Most overrides first call the
 * AldaNoUserAdapter base method and then forward the same arguments to the handler singleton;
 * submitExtraData, loadingWebView, the auth calls and getMainActivityVisible skip the base call.
 * Building the model runs initSDK, so the game receives init success as soon as the module is
 * constructed.
 */
package com.aldano.sdk.p;

import android.app.Activity;

import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.utils.ArraysUtil;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.AldaNoUserAdapter;

public class DefaultUserModel extends AldaNoUserAdapter {
    /**
     * These names are the only ones isSupportMethod reports as supported. The list is kept
     * separately from the overrides below, so adding an override does not by itself make a method
     * report as supported.
     */
    private String[] supportedMethods = {
            "login",
            "switchLogin",
            "logout",
            "exit",
            "submitExtraData",
            "realNameRegister",
            "queryAntiAddiction",
            "userAuth",
            "queryUserAuthStatus"
    };

    /**
     * The activity argument is not used. Construction calls DefaultSDKHandler.getInstance, which
     * starts OAID on first use, and then initSDK. A second model would therefore run initSDK, with
     * its init callback and delayed push registration, a second time.
     */
    public DefaultUserModel(Activity activity) {
        LogUtil.i("DefaultUserModel   用户模块初始化");
        DefaultSDKHandler.getInstance().initSDK();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers only from supportedMethods through ArraysUtil.contain; no handler state is
        // consulted.
        return ArraysUtil.contain(supportedMethods, methodName);
    }

    /**
     * 游戏数据上报
     *
     * @param njApiInfo
     * @param userExtraData
     */
    @Override
    public void submitExtraData(NJApiInfo njApiInfo, UserExtraData userExtraData) {
        DefaultSDKHandler.getInstance().submitExtraData(njApiInfo, userExtraData);
    }


    /**
     * 拉起游戏内部webView
     *
     * @param h5_url
     */
    @Override
    public void loadingWebView(String h5_url) {
        DefaultSDKHandler.getInstance().loadingWebView(h5_url);
    }

    /**
     * 登录
     */
    @Override
    public void login(boolean isClosable) {
        // The base method runs before the handler here. The same order holds in logout, exit,
        // showAccountCenter, the float-menu calls, shareForType and queryAntiAddiction.
        super.login(isClosable);
        DefaultSDKHandler.getInstance().login(isClosable);
    }

    /**
     * 注销
     */
    @Override
    public void logout() {
        super.logout();
        DefaultSDKHandler.getInstance().logout();
    }

    /**
     * 退出
     */

    @Override
    public void exit() {
        super.exit();
        DefaultSDKHandler.getInstance().exit();
    }

    /**
     * 用户中心
     *
     * @return
     */

    @Override
    public boolean showAccountCenter() {
        super.showAccountCenter();
        // Returns the handler's value, which is always false; the base method's result is
        // discarded.
        return DefaultSDKHandler.getInstance().showAccountCenter();
    }

    /**
     * 显示公告
     */

    @Override
    public void showNotice() {

    }

    /**
     * 显示活动
     */


    @Override
    public void showActive() {

    }


    /**
     * 判断首页是否可见
     *
     * @return 首页的可视状态
     */
    @Override
    public boolean getMainActivityVisible() {
        // Reads the handler's public mainActivityVisible flag, which this module never sets.
        return DefaultSDKHandler.getInstance().getMainActivityVisible();
    }


    /**
     * 显示悬浮按钮
     */

    @Override
    public void showFloatMenu(int x, int y) {
        super.showFloatMenu(x, y);
        DefaultSDKHandler.getInstance().showFloatMenu(x, y);
    }


    /**
     * 显示悬浮按钮
     */
    @Override
    public void showFloatMenu() {
        super.showFloatMenu();
        DefaultSDKHandler.getInstance().showFloatMenu();
    }


    /**
     * 隐藏悬浮按钮
     */
    @Override
    public void hideFloatMenu() {
        super.hideFloatMenu();
        DefaultSDKHandler.getInstance().hideFloatMenu();
    }

    @Override
    public void shareForType(NJShareInfo njShareInfo) {
        super.shareForType(njShareInfo);
        DefaultSDKHandler.getInstance().shareForType(njShareInfo);
    }

    /**
     * 查询实名认证状态，是否满足防沉迷
     *
     * @param showRealNameRegister
     */
    @Override
    public void queryAntiAddiction(boolean showRealNameRegister) {
        super.queryAntiAddiction(showRealNameRegister);
        DefaultSDKHandler.getInstance().queryAntiAddiction(showRealNameRegister);
    }


    /**
     * 绑定登录帐号信息的检查
     *
     * @param authType         登录校验类型
     * @param authBindListener 登录校验结果回调监听器
     */
    @Override
    public void userAuth(int authType, AuthUser.IAuthBindListener authBindListener) {
        // No base call is made here: auth checks and queries go straight to the handler, whose
        // protected methods are reachable because both classes share a package.
        DefaultSDKHandler.getInstance().userAuth(authType, authBindListener);
    }

    /**
     * 查询实名信息
     *
     * @param queryType    查询类型
     * @param authListener 查询结果回调监听器
     */
    @Override
    public void queryUserAuthStatus(int queryType, AuthUser.IAuthQueryListener authListener) {
        DefaultSDKHandler.getInstance().queryUserAuthStatus(queryType, authListener);
    }
}
