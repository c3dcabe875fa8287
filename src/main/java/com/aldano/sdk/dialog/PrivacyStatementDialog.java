/*
 * Shows the privacy statement dialog with agree and deny buttons and links to the user agreement
 * and privacy policy pages. show posts to the UI thread, closes any dialog still on screen and
 * builds a new one. Both buttons and the dismiss event are wired to the caller's IButtonClick. The
 * link spans start AldaNoActivity with a page selector in the intent extras, using the activity
 * saved in mContext. getInstance hands out one shared instance, which keeps the dialog and views
 * between calls.
 */
package com.aldano.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.aldano.sdk.activity.AldaNoActivity;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;

/**
 * 隐私政策
 */
public class PrivacyStatementDialog {

    private Dialog njCustomDialog;

    static PrivacyStatementDialog _INSTANCE;

    /**
     * Saved each time the dialog is built; the link spans use it to start activities and do
     * nothing while it is null.
     */
    private Activity mContext;

    public TextView mDenyTv;
    public TextView mPrivacyTitleTv;
    public TextView mSureTv;
    public TextView mPrivacyResumeTv;
    public TextView tv_ys;



    /**
     * 构建可以进行跳转的SpannableString,隐私政策
     *
     * @param title
     * @return
     */
    private SpannableString buildPrivacySpannableString(String title) {
        // The span covers the whole title, so a tap anywhere on it opens the page.
        SpannableString ss = new SpannableString(title);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AldaNoActivity.class);
                    Bundle bundle = new Bundle();
                    // AldaNoActivity reads PAGE_ACTION from the extras to choose which page to
                    // show.
                    bundle.putInt(AldaNoActivity.PAGE_ACTION, AldaNoActivity.PAGE_USER_PRIVACYPOLICY);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState gives the link a fixed colour and removes the default
                // underline.
                ds.setColor(Color.parseColor("#FA6566"));
                ds.setUnderlineText(false);
            }
        }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * 构建可以进行跳转的SpannableString,用户协议
     *
     * @param title
     * @return
     */
    private SpannableString buildUserSpannableString(String title) {
        SpannableString ss = new SpannableString(title);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AldaNoActivity.class);
                    Bundle bundle = new Bundle();
                    // This link passes the same PAGE_ACTION value as the privacy-policy link.
                    bundle.putInt(AldaNoActivity.PAGE_ACTION, AldaNoActivity.PAGE_USER_PRIVACYPOLICY);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FA6566"));
                ds.setUnderlineText(false);
            }
        }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }



    /**
     * Views are looked up in the newly inflated layout, so an id missing from
     * "dialog_privacy_statement" leaves the matching field null.
     */
    private Dialog generateDialogRegisterEvents(final Activity context, final IButtonClick buttonClick) {
        this.mContext = context;
        // create default dialog
        njCustomDialog = AldaNoDialogUtil.getCustomDialog(context, AldaNoResourceUtil.getLayout(context, "dialog_privacy_statement"));
        // view button
        mDenyTv = (TextView) njCustomDialog.findViewById(AldaNoResourceUtil.getId(context, "tv_deny"));
        mPrivacyTitleTv = (TextView) njCustomDialog.findViewById(AldaNoResourceUtil.getId(context, "tv_privacy_title"));
        mSureTv = (TextView) njCustomDialog.findViewById(AldaNoResourceUtil.getId(context, "tv_sure"));
        mPrivacyResumeTv = (TextView) njCustomDialog.findViewById(AldaNoResourceUtil.getId(context, "tv_privacy_resume"));
        tv_ys = (TextView) njCustomDialog.findViewById(AldaNoResourceUtil.getId(context, "tv_ys"));
        // 拒绝按钮点击
        mDenyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deny is left entirely to the callback; with the default onNegative the dialog
                // closes, which also fires onDismiss.
                buttonClick.onNegative(njCustomDialog);
            }
        });

        // 同意按钮点击
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPositive runs first, and dismissDialog then closes the dialog even if an
                // override of onPositive left it open.
                buttonClick.onPositive(njCustomDialog);
                dismissDialog();
            }
        });


        // Fires on every way the dialog closes, including both button defaults and dismissDialog,
        // so onDismiss runs after onPositive or onNegative.
        njCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != buttonClick) {
                    buttonClick.onDismiss();
                }
            }
        });

        initPrivacy(tv_ys);
        return njCustomDialog;
    }


    public static synchronized PrivacyStatementDialog getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new PrivacyStatementDialog();
        }
        return _INSTANCE;
    }


    /**
     * 初始化显示用户协议与隐私政策链接
     */
    private void initPrivacy(TextView tv_ys) {
        // The text is built as a plain lead-in, then the agreement link, then "与", then the policy
        // link; append keeps each span attached.
        tv_ys.setText("您可以阅读完整版");
        tv_ys.append(buildUserSpannableString("《用户协议》"));
        tv_ys.append("与");
        tv_ys.append(buildPrivacySpannableString("《隐私政策》"));
        // LinkMovementMethod passes taps to the ClickableSpans; without it the links are drawn but
        // do nothing.
        tv_ys.setMovementMethod(LinkMovementMethod.getInstance());

    }



    public void dismissDialog() {
        if (njCustomDialog != null) {
            njCustomDialog.dismiss();
        }
    }

    public void show(final Activity context, final IButtonClick buttonClick) {
        // Dialog work must run on the UI thread, so it is posted there whatever thread calls show.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != njCustomDialog && njCustomDialog.isShowing()) {
                    LogUtil.e("njCustomDialog is showing ");
                    njCustomDialog.dismiss();
                    njCustomDialog = null;
                }
                njCustomDialog = generateDialogRegisterEvents(context, buttonClick);
                if (null == njCustomDialog) {
                    LogUtil.e("The update dialog target is null!");
                    return;
                }
                njCustomDialog.show();

            }
        });

    }


    /**
     * A class rather than an interface, so callers override only what they need. By default both
     * buttons cancel and dismiss the dialog, and onDismiss does nothing.
     */
    public static class IButtonClick {
        public void onPositive(Dialog dialog) {
            if (null != dialog) {
                // cancel runs any cancel listener and then dismisses; the dismiss that follows on
                // an already closed dialog has no further effect.
                dialog.cancel();
                dialog.dismiss();
            }
        }

        public void onNegative(Dialog dialog) {
            if (null != dialog) {
                dialog.cancel();
                dialog.dismiss();
            }
        }

        public void onDismiss() {

        }
    }
}
