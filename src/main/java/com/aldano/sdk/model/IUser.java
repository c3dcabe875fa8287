package com.aldano.sdk.model;

import com.aldano.sdk.common.AuthUser;

/**
 * 约定插件用户模块调用接口
 */

public interface IUser extends IBaseModel {

    /**
     * Wrappers use this before optional calls, passing method names such as "showAccountCenter",
     * "logout", "queryUserAuthStatus" and "userAuth". Those strings must match what the component
     * checks.
     */
    @Override
    boolean isSupportMethod(String method);

    /**
     * 显示用户中心
     *
     * @return boolean
     */
     boolean showAccountCenter();

    /**
     * 显示活动
     */
   void showActive();

    /**
     * 显示公告
     */
   void showNotice();

    /**
     * 用户登录
     */
    void login(boolean verify);

    /**
     * 登出
     */
    void logout();

    /**
     * 隐藏浮标
     */
    void hideFloatMenu();

    /**
     * 退出应用
     */
    void exit();

    /**
     * 显示浮标
     */
    void showFloatMenu();

    /**
     * 显示浮标
     *
     * @param posX 浮标坐标X 值
     * @param posY 浮标坐标Y 值
     */
    void showFloatMenu(int posX, int posY);

    /**
     * 获取 mBuoyVisible
     *
     * @return boolean
     */
    boolean getMainActivityVisible();

    /**
     * 分享接口
     *
     * @param shareInfo
     */
    void shareForType(NJShareInfo shareInfo);

    /**
     * 用户提交游戏角色
     *
     * @param apiInfo
     * @param userExtraData
     */
    void submitExtraData(NJApiInfo apiInfo, UserExtraData userExtraData);

    /**
     * 加载网页
     *
     * @param url
     */
    void loadingWebView(String url);

    /**
     * 查询防沉迷开关是否关闭
     *
     * @param fastLogin
     */
    void queryAntiAddiction(boolean fastLogin);


    /**
     * 查询用户防沉迷状态
     * @param choosetype
     */
    void queryUserAuthStatus(int choosetype, AuthUser.IAuthQueryListener listener);

    /**
     * 用户认证
     * @param choosetype
     * @param authApiListener
     */
    void userAuth(int choosetype, AuthUser.IAuthBindListener authApiListener);
}
