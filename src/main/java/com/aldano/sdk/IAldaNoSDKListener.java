/*
 * Single code-and-message result callback, registered with the SDK by WXEntryActivity.
 */
package com.aldano.sdk;

import com.aldano.sdk.common.IBaseListener;

public interface IAldaNoSDKListener extends IBaseListener {

    void onResult(int code, String msg);

}
