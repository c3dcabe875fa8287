/*
 * Lazily created singleton that wraps the user component loaded by ComponentFactory. It forwards
 * login, logout, float menu, sharing, role submission, web view and anti-addiction calls to that
 * component. init must run first; until then every other method does nothing, the boolean queries
 * return false, and some of them log the missing component. The has... methods ask the component
 * through isSupportMethod with a method-name string, so callers can check a feature before using
 * it. Only the two showFloatMenu variants post to the main thread; all other calls run on the
 * caller's thread.
 */
package com.aldano.sdk.model;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.utils.ComponentFactory;
import com.aldano.sdk.utils.LogUtil;

/**
 * 管理用户模块
 */

public class AldaNoUser {

    private static AldaNoUser instance;

    private AldaNoUser() {
    }

    /**
     * Stays null until init assigns it, and every forwarding method checks it first.
     */
    private IUser userComponent;

    public static AldaNoUser getInstance() {
        if (instance == null) {
            instance = new AldaNoUser();
        }
        return instance;
    }


    /**
     * 退出应用
     */
    public void exit() {
        if (userComponent == null) {
            LogUtil.i("AldaNoUser exit  " +
                    "userComponent == null");
            return;
        }
        userComponent.exit();
    }

    /**
     * 显示用户中心
     */
    public void showAccountCenter() {
        if (userComponent == null) {
            return;
        }
        // The component's boolean result is discarded here.
        userComponent.showAccountCenter();
    }

    /**
     * 获取 mBuoyVisible
     *
     * @return boolean
     */
    public boolean getMainActivityVisible() {
        if (userComponent == null) {
            LogUtil.i("AldaNoUser getMainActivityVisible  " +
                    "userComponent == null");
            return false;
        }
        return userComponent.getMainActivityVisible();
    }

    /**
     * 判断当前插件是否支持用户中心
     *
     * @return boolean
     */
    public boolean hasAccountCenter() {
        if (userComponent == null) {
            return false;
        }
        // The string is passed as it is, so it must match the name the component checks for.
        return userComponent.isSupportMethod("showAccountCenter");
    }

    /**
     * 判断当前插件是否支持用户登出
     *
     * @return boolean
     */
    public boolean hasLogout() {
        if (userComponent == null) {
            return false;
        }
        return userComponent.isSupportMethod("logout");
    }

    /**
     * 用户登录
     */
    public void login(boolean verify) {
        if (userComponent == null) {
            LogUtil.i("AldaNoUser login  " +
                    "userComponent == null");
            return;
        }
        userComponent.login(verify);
    }

    /**
     * 用户登出
     */
    public void logout() {
        if (userComponent == null) {
            LogUtil.i("AldaNoUser logout  " +
                    "userComponent == null");
            return;
        }
        userComponent.logout();
    }

    /**
     * 加载插件
     */
    public void init() {
        LogUtil.i( "AldaNoUser   加载SDK用户模块");
        // 1: 用户模块
        userComponent = (IUser) ComponentFactory.getInstance().initComponent(AldaNoGameSDK.TYPE_USER);
    }

    /**
     * 隐藏浮标
     */
    public void hideFloatMenu() {
        if (userComponent == null) {
            return;
        }
        // Unlike showFloatMenu, hiding runs on the caller's thread.
        userComponent.hideFloatMenu();
    }

    /**
     * 显示浮标
     */
    public void showFloatMenu() {
        if (userComponent == null) {
            return;
        }
        // The null check runs on the calling thread, but the component is called on the main
        // thread.
        AldaNoGameSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userComponent.showFloatMenu();
            }
        });
    }

    /**
     * 显示浮标
     *
     * @param posX 浮标坐标X 值
     * @param posY 浮标坐标Y 值
     */
    public void showFloatMenu(final int posX, final int posY) {
        // posX and posY are final so the Runnable below can capture them.
        if (userComponent == null) {
            return;
        }
        AldaNoGameSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userComponent.showFloatMenu(posX, posY);
            }
        });
    }

    /**
     * 分享接口
     *
     * @param shareInfo
     */
    public void shareForType(NJShareInfo shareInfo) {
        if (userComponent == null) {
            return;
        }
        userComponent.shareForType(shareInfo);
    }

    /**
     * 用户提交游戏角色
     *
     * @param apiInfo
     * @param userExtraData
     */
    public void submitExtraData(NJApiInfo apiInfo, UserExtraData userExtraData) {
        if (userComponent == null) {
            return;
        }
        // No checks on apiInfo or userExtraData; they go to the component as given.
        userComponent.submitExtraData(apiInfo, userExtraData);
    }

    /**
     * 加载网页
     *
     * @param url
     */
    public void loadingWebView(String url) {
        if (userComponent == null) {
            return;
        }
        userComponent.loadingWebView(url);
    }

    /**
     * 查询当前插件防沉迷版本是否支持查询防沉迷状态
     *
     * @return
     */
    public boolean hasQueryUserAuthStatus() {
        if (userComponent == null) {
            return false;
        }
        // Pairs with queryUserAuthStatus below, which does not check this flag itself.
        return userComponent.isSupportMethod("queryUserAuthStatus");
    }

    /**
     * 查询防沉迷开关是否关闭
     *
     * @param fastLogin
     */
    public void queryAntiAddiction(boolean fastLogin) {
        if (userComponent == null) {
            return;
        }
        userComponent.queryAntiAddiction(fastLogin);
    }

    /**
     * 查询当前插件防沉迷版本是否支持用户认证
     *
     * @return
     */
    public boolean hasUserAuth() {
        if (userComponent == null) {
            return false;
        }
        // Pairs with userAuth below, which does not check this flag itself.
        return userComponent.isSupportMethod("userAuth");
    }

    /**
     * 查询用户防沉迷状态
     *
     * @param choosetype
     */
    public void queryUserAuthStatus(int choosetype, AuthUser.IAuthQueryListener listener) {
        if (userComponent == null) {
            return;
        }
        // When the component is missing, the listener is never called, so the caller gets no
        // reply.
        userComponent.queryUserAuthStatus(choosetype, listener);
    }

    /**
     * 用户认证
     *
     * @param choosetype
     * @param authApiListener
     */
    public void userAuth(int choosetype, AuthUser.IAuthBindListener authApiListener) {
        if (userComponent == null) {
            return;
        }
        // As in queryUserAuthStatus, a missing component means authApiListener is never called.
        userComponent.userAuth(choosetype, authApiListener);
    }
}
