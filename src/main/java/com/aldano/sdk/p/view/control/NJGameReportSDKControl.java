package com.aldano.sdk.p.view.control;

import android.app.Application;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;

public class NJGameReportSDKControl {
    /**
     * @param application
     * @decription 游戏日志上报 统计SDK 初始化
     */
    public static void gameReportSDKInit(Application application) {
    }

    /**
     * @param application 作用上下文
     * @decription OAID初始化
     */
    public static void initOaidSdk(Application application) {
        //是否需要异步初始化
        MdidSdkHelper.InitSdk(application, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // A null supplier leaves the stored OAID unchanged; the flag isSupport is only
                // logged and is not used to gate the write.
                if (idSupplier != null) {
                    // getOAID() is read twice, once for the log and once for the stored value.
                    LogUtil.i("官包OAID SDK初始化" + "  isSupplier:" + isSupport + "  idSupplier:" + idSupplier.getOAID());
                    AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.setOaid(idSupplier.getOAID());
                }
            }

        });
    }

    /**
     * @description 日志上传激活
     */
    public static void gameReportActive() {
    }

    /**
     * @description 统计SDK onResume
     */
    public static void gameReportResume() {
    }

    /**
     * @description 统计SDK onPause
     */
    public static void gameReportPause() {
    }

    /**
     * @param method 注册方式
     * @description 统计SDK 上传注册事件
     */
    public static void gameReportRegister(String method) {
    }

    /**
     * 游戏日志（支付成功日志上报）
     *
     * @param contentName     商品名称
     * @param contentId       商品ID
     * @param paymentChannel 支付渠道
     * @param currencyAmount  充值金额
     */
    public static void gameReportPurchase(String contentName, String contentId, String paymentChannel, String currencyAmount) {
    }

    /**
     * 游戏日志（创角日志上报）
     *
     * @param roleName 角色名
     */
    public static void gameCreateRole(String roleName) {
    }

    /**
     * 游戏日志（角色升级日志上报）
     *
     * @param lv 等级
     */
    public static void gameRoleUpgrade(String lv) {
    }

    /**
     * 游戏日志（进服日志上报）
     */
    public static void gameEnterServer() {
    }

}
