/*
 * Builds a dialog whose theme and content layout are both resolved by resource name through
 * AldaNoResourceUtil, so the host app's resources must define both names.
 */
package com.aldano.sdk.p.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.aldano.sdk.utils.AldaNoResourceUtil;

/**
 * Dialog that uses the "nj_progress_dialog" style and the captcha layout, both looked up by name
 * at runtime.
 */
public class AldaNoCaptchaDialog extends Dialog{
    public AldaNoCaptchaDialog(Context context) {
        super(context);
    }

    public AldaNoCaptchaDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Factory method. The caller must call show() on the dialog, because creating it does not
     * display it.
     */
    public static AldaNoCaptchaDialog createDialog(Context context){
        // The style goes in through the constructor so that it already applies when setContentView
        // inflates the layout.
        AldaNoCaptchaDialog dialog = new AldaNoCaptchaDialog(context, AldaNoResourceUtil.getStyle(context, "nj_progress_dialog"));
        dialog.setContentView(AldaNoResourceUtil.getLayout(context, "nj_captcha_dialog_layout"));
        return dialog;
    }
}
