/*
 * Shows one fatigue dialog at a time for FatigueSystemControl, choosing its text, button label and
 * cancelability from a style number from 1 to 7. show posts its work to the Activity's UI thread,
 * where the singleton holds the current Dialog and its style. A request for the style already
 * showing is ignored, and a different style replaces the current dialog. Callers react through an
 * IButtonClick subclass: the negative button calls onNegative with the dialog, and any dismissal
 * calls onDismiss.
 */
package com.aldano.sdk.fatigue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;

/**
 * 防沉迷系统弹框辅助类
 */
class FatigueSystemDialog {
    /**
     * Style numbers passed to show; they start at 1 because lastFatigueStyle uses 0 to mean that
     * no dialog is shown.
     */
    public static int FATIGUE_SYSTEM_EXPERIENCE_HINT=1;             //未实名认证账号提示
    public static int FATIGUE_SYSTEM_EXPERIENCE_NOTTIME=2;             //不在允许登录时间段内提示
    public static int FATIGUE_SYSTEM_AGE_18_HINT=3;             //年龄小于18岁 登录时在允许的游戏时间段
    public static int FATIGUE_SYSTEM_AGE_18_OVER=4;             //年龄小于18岁 登录时已经过了允许的游戏时间段
    public static int FATIGUE_SYSTEM_PAY_AGE_8_HINT=5;             //支付时提示 支付小于8岁
    public static int FATIGUE_SYSTEM_PAY_AGE_16_HINT=6;             //支付时提示 支付小于16岁
    public static int FATIGUE_SYSTEM_PAY_AGE_18_HINT=7;             //支付时提示 支付小于18岁


    /**
     * Callback base with working defaults: both buttons cancel and dismiss the dialog, and
     * onDismiss does nothing. An override of a button method must call super if the dialog should
     * close.
     */
    public static class IButtonClick {

        public void onNegative(Dialog target){
            if (target != null) {
                target.cancel();
                target.dismiss();
            }
        }

        public void onPositive(Dialog target) {
            if (target != null) {
                target.cancel();
                target.dismiss();
            }
        }

        public void onDismiss(){

        }
    }

    static FatigueSystemDialog _INSTANCE;
    /**
     * The dialog last built by show; the field keeps its value after the dialog closes, so show
     * checks isShowing rather than null.
     */
    private Dialog njCustomDialog;
    private int lastFatigueStyle=0;
    public synchronized static FatigueSystemDialog getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new FatigueSystemDialog();
        }
        return _INSTANCE;
    }

    /**
     * Runs on the caller's thread, unlike show; dismissing triggers the registered onDismiss
     * callback.
     */
    public void dismissDialog(){
        if (njCustomDialog!=null){
            njCustomDialog.dismiss();
        }
    }
    /**
     * Show up the fatigue dialog of the given style.
     */
    public void show(final Activity context, final int fatigueStyle,final IButtonClick buttonClick) {
        // The field reads and writes below happen on the UI thread after show has returned, so
        // callers such as fatiguePay return before the dialog appears.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("lastFatigueStyle = "+lastFatigueStyle+"  fatigueStyle = "+fatigueStyle);
                if (njCustomDialog!=null&&njCustomDialog.isShowing()){
                    LogUtil.e("njCustomDialog is showing ");
                    // A repeat request is dropped together with its buttonClick, so that callback
                    // never runs; for example, a second blocked payment made while the first pay
                    // dialog is open reports no failure of its own.
                    if (lastFatigueStyle==fatigueStyle){//同一个弹框
                        return;
                    }else {
                        // Dismissing the old dialog first fires the old callback's onDismiss.
                        njCustomDialog.dismiss();
                        njCustomDialog=null;
                        lastFatigueStyle=0;
                    }
                }
                njCustomDialog = generateDialogRegisterEvents(context, fatigueStyle,buttonClick);
                if (null == njCustomDialog) {
                    LogUtil.e("The update dialog target is null!");
                    return;
                }
                lastFatigueStyle=fatigueStyle;
                njCustomDialog.show();
            }
        });
    }


    /**
     * Generate the fatigue dialog and register
     * all the click events for the default buttons and etc.
     *
     * @param context the Activity context.
     * @param fatigueStyle 弹框的类型
     */
    private Dialog generateDialogRegisterEvents(final Activity context,int fatigueStyle, final IButtonClick buttonClick) {
        // The layout and view ids are looked up by resource name at run time, so these names must
        // match the app's resources.
        njCustomDialog = AldaNoDialogUtil.getCustomDialog(context, AldaNoResourceUtil.getLayout(context, "nj_dialog_fatigue_view"));
        Button negativeBtn = (Button) njCustomDialog.findViewById(AldaNoResourceUtil.getId(context, "nj_btn_cancel"));
        Button positiveBtn = (Button) njCustomDialog.findViewById(AldaNoResourceUtil.getId(context, "nj_btn_confirm"));
        TextView content = (TextView) njCustomDialog.findViewById(AldaNoResourceUtil.getId(context,"nj_dialog_view_desc"));
        // Every style hides the positive button and gives its action to the negative one. Styles
        // 1, 2 and 4 are non-cancelable and carry an exit label, so back or an outside touch
        // cannot close them; styles 3, 5, 6 and 7 are cancelable and carry a confirm label. A
        // style outside 1 to 7 keeps the layout's default text with both buttons visible.
        if (fatigueStyle==FATIGUE_SYSTEM_EXPERIENCE_HINT){
            content.setText(AldaNoResourceUtil.getString(context,"nj_fatigue_experience_hint"));
            positiveBtn.setVisibility(View.GONE);
            negativeBtn.setText(AldaNoResourceUtil.getString(context,"nj_exit_game"));
            njCustomDialog.setCancelable(false);
        }else if (fatigueStyle==FATIGUE_SYSTEM_EXPERIENCE_NOTTIME){
            content.setText(AldaNoResourceUtil.getString(context,"nj_fatigue_experience_notTime"));
            negativeBtn.setText(AldaNoResourceUtil.getString(context,"nj_exit_game"));
            positiveBtn.setVisibility(View.GONE);
            njCustomDialog.setCancelable(false);
        }else if (fatigueStyle==FATIGUE_SYSTEM_AGE_18_HINT){
            content.setText(AldaNoResourceUtil.getString(context,"nj_fatigue_age_18_hint"));
            negativeBtn.setText(AldaNoResourceUtil.getString(context,"nj_confirm"));
            positiveBtn.setVisibility(View.GONE);
            njCustomDialog.setCancelable(true);
            Log.d("aldano_log","generateDialogRegisterEvents: 未成年状态  登录时在游戏时间段内 提示  fatigueStyle="+fatigueStyle);
        }else if (fatigueStyle==FATIGUE_SYSTEM_AGE_18_OVER){
            content.setText(AldaNoResourceUtil.getString(context,"nj_fatigue_age_18_over"));
            negativeBtn.setText(AldaNoResourceUtil.getString(context,"nj_exit_game"));
            positiveBtn.setVisibility(View.GONE);
            njCustomDialog.setCancelable(false);
        }else if (fatigueStyle==FATIGUE_SYSTEM_PAY_AGE_8_HINT){
            content.setText(AldaNoResourceUtil.getString(context,"nj_fatigue_pay_age_8_hint"));
            negativeBtn.setText(AldaNoResourceUtil.getString(context,"nj_confirm"));
            positiveBtn.setVisibility(View.GONE);
            njCustomDialog.setCancelable(true);
        }else if (fatigueStyle==FATIGUE_SYSTEM_PAY_AGE_16_HINT){
            content.setText(AldaNoResourceUtil.getString(context,"nj_fatigue_pay_age_16_hint"));
            negativeBtn.setText(AldaNoResourceUtil.getString(context,"nj_confirm"));
            positiveBtn.setVisibility(View.GONE);
            njCustomDialog.setCancelable(true);
        }else if (fatigueStyle==FATIGUE_SYSTEM_PAY_AGE_18_HINT){
            content.setText(AldaNoResourceUtil.getString(context,"nj_fatigue_pay_age_18_hint"));
            negativeBtn.setText(AldaNoResourceUtil.getString(context,"nj_confirm"));
            positiveBtn.setVisibility(View.GONE);
            njCustomDialog.setCancelable(true);
        }
        // Set up the negative button.
        negativeBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                    // Passes the njCustomDialog field as read at click time, not a local copy.
                    buttonClick.onNegative(njCustomDialog);
            }
        });

        // Set up the positive button.
        positiveBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                buttonClick.onPositive(njCustomDialog);
            }
        });
        // Dismissal by any route reaches onDismiss: a button press, back or an outside touch on a
        // cancelable style, replacement in show, or dismissDialog.
        njCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (buttonClick!=null){
                    buttonClick.onDismiss();
                }
            }
        });
        return njCustomDialog;
    }


}
