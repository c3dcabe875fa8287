package com.aldano.sdk.p.view.control;

/**
 * Single-method callback that receives a validation result as a token string.
 */
public interface NJValidateCallback {
    /**
     * @param token 数据校验结果 回调校验结果.
     */
    void onValidate(String token);
}
