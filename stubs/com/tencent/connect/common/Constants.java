// Stand-in for the QQ SDK's com.tencent.connect.common.Constants: the request/result codes the
// login fragments compare in onActivityResult.
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_LOGIN = 11101;

    public static final int REQUEST_API = 10100;
}
