package com.aldano.sdk.model;

/**
 * 约定插件支付调用接口
 */

public interface IPay extends IBaseModel {

    /**
     * Implemented by the component ComponentFactory returns for id 2. AldaNoPay always calls it
     * on the main thread.
     */
    void pay(PayParams params);

}
