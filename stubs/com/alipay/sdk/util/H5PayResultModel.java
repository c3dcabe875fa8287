// Stand-in for the Alipay SDK's H5PayResultModel: the result of an intercepted H5 payment
// ("9000" paid, "6001" cancelled by the user, ...).
package com.alipay.sdk.util;

/**
 * Alipay's model also carries getReturnUrl; this one doesn't.
 */
public class H5PayResultModel {

    private final String resultCode;

    public H5PayResultModel(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
