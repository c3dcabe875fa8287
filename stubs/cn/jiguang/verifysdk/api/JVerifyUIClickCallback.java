// Stand-in for the JiGuang verification SDK's JVerifyUIClickCallback: a click on a custom view
// placed on the carrier sign-in page.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {

    void onClicked(Context context, View view);
}
