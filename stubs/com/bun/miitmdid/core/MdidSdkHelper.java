// Stand-in for the MSA OAID SDK's MdidSdkHelper. This machine has no OAID service: InitSdk answers
// the listener at once with OnSupport(false, a supplier whose OAID is "") and returns NO_SERVICE.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    /**
     * InitSdk's answer here: the device has no OAID service.
     */
    private static final int NO_SERVICE = -1;

    public static int InitSdk(Context context, boolean isAsync, IIdentifierListener listener) {
        // Answered before InitSdk returns, whatever isAsync says; the MSA SDK can answer later.
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }
        });
        return NO_SERVICE;
    }
}
