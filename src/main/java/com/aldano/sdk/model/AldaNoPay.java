/*
 * Lazily created singleton that loads the payment component from ComponentFactory in init and
 * forwards each pay request to it on the main thread. init must run before pay. Until then, or if
 * the factory returns null, pay only logs and drops the request.
 */
package com.aldano.sdk.model;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.utils.ComponentFactory;
import com.aldano.sdk.utils.LogUtil;

/**
 * 管理支付模块
 */

public class AldaNoPay {

    private static AldaNoPay instance;

    private AldaNoPay() {
    }


    public static AldaNoPay getInstance() {
        if (instance == null) {
            instance = new AldaNoPay();
        }
        return instance;
    }

    private IPay payComponent;


    public void init() {
        LogUtil.i( "AldaNoPay   加载SDK支付模块");
        // 2: 支付模块
        payComponent = (IPay) ComponentFactory.getInstance().initComponent(AldaNoGameSDK.TYPE_PAY);
    }

    public void pay(PayParams data) {
        if (payComponent == null) {
            LogUtil.i("AldaNoPay   payComponent == null");
            return;
        }
        AldaNoGameSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                payComponent.pay(data);
            }
        });
    }

}
