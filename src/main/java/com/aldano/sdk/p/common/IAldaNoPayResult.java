/*
 * Callback for payment outcomes, giving a result code and a message.
 */
package com.aldano.sdk.p.common;

import com.aldano.sdk.common.IBaseListener;

public interface IAldaNoPayResult extends IBaseListener {

    void onPayResult(int result, String msg);
}
