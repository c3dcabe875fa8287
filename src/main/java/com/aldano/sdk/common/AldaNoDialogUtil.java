/*
 * Static helpers build full-screen custom dialogs, system-overlay dialogs, and stock alert and
 * progress dialogs, and toggle an activity's system bars. Custom and overlay dialogs take their
 * theme from the style resource named nj_dialog. The alert and progress helpers build and show the
 * dialog in one call and return it already visible. hideBottomUIMenu and showBottomUIMenu set
 * opposite system UI flags on the decor view and act only on API 12 and above.
 */
package com.aldano.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.aldano.sdk.utils.AldaNoResourceUtil;

import java.lang.reflect.Field;

/**
 * SDK弹窗基类工具
 * 
 */
public class AldaNoDialogUtil {

	/**
	 * Returns an unshown dialog that fills the screen with the given layout, hides the status and
	 * navigation bars and blocks the back key; the caller must call show.
	 */
	public static Dialog getCustomDialog(Activity context, @LayoutRes int layout) {
		Dialog dialog = new Dialog(context, AldaNoResourceUtil.getStyle(context, "nj_dialog"));
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		// On API 19 and above, immersive sticky mode hides both bars while the content lays out
		// behind them, and a swipe brings the bars back only briefly.
		if (android.os.Build.VERSION.SDK_INT >= 19) {

			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav
							// bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.setAttributes(params);

		} else {
			// Below API 19 only the status bar can be hidden, through the FLAG_FULLSCREEN window
			// flag.
			window.setAttributes(params);
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// The down and up events of a single back press both have repeat count 0 and are
				// consumed, so back never dismisses the dialog; held-key repeats and all other
				// keys fall through to default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});

		return dialog;
	}
	
	public static Dialog getWinDialog(Context context, @LayoutRes int layout) {
		Dialog dialog = new Dialog(context, AldaNoResourceUtil.getStyle(context, "nj_dialog"));
		// The system alert window type lets the dialog appear from a non-activity Context above
		// other windows, and Android requires the overlay permission for this type or the window
		// is refused.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.getWindow().setContentView(layout);
		return dialog;
	}

	/**
	 * hide bottom
	 */
	public static void hideBottomUIMenu(Activity activity) {
		//隐藏虚拟按键，并且全屏
		if(activity==null||activity.isFinishing()){
			return;
		}
		// API 12 to 18 can only hide the navigation bar, which returns on the next touch; on API
		// 11 and below nothing is changed.
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
			View v = activity.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= 19) {
			//for new api versions.
			View decorView = activity.getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	/**
	 * Resolves the title from a string resource id and shows a dialog whose only button is OK.
	 */
	public static AlertDialog showAlertDialog(Context context, int title,
											  String message, DialogInterface.OnClickListener clickListener) {
		String titleString = context.getResources().getString(title);
		return new Builder(context).setTitle(titleString).setMessage(message)
				.setPositiveButton(android.R.string.ok, clickListener).show();
	}

	public static AlertDialog showAlertDialog(Context context, String title,
                                              String message) {
		return new Builder(context).setTitle(title).setMessage(message).show();
	}

	public static AlertDialog showAlertDialog(Context context, String title,
                                              String message, DialogInterface.OnClickListener clickListener) {
		// Non-cancelable, so neither the back key nor a tap outside closes it, and the OK button
		// is the only way out.
		return new Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, clickListener).show();
	}

	public static AlertDialog showAlertDialog(Context context, String title,
                                              String message, DialogInterface.OnClickListener okclickListener,
                                              DialogInterface.OnClickListener cancelclickListener,
                                              DialogInterface.OnDismissListener onDismissListener) {
		AlertDialog dialog = new Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, okclickListener)
				.setNegativeButton(android.R.string.cancel,
						cancelclickListener).show();
		if (onDismissListener != null)
			dialog.setOnDismissListener(onDismissListener);
		return dialog;
	}

	/**
	 * An instance method, unlike the others here: through reflection it writes isClose into the
	 * field named mShowing declared on the dialog class's direct superclass. Any lookup or access
	 * failure is printed and swallowed, leaving the dialog unchanged.
	 */
	public void setAlertDialogIsClose(DialogInterface dialog,Boolean isClose) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, isClose);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static AlertDialog showAlertDialog(Context context, String title,
                                              String message, String okText, String cancelText,
                                              DialogInterface.OnClickListener okclickListener,
                                              DialogInterface.OnClickListener cancelclickListener,
                                              DialogInterface.OnDismissListener onDismissListener) {
		AlertDialog dialog = new Builder(context).setTitle(title)
				.setMessage(message)
				.setPositiveButton(okText, okclickListener)
				.setNegativeButton(cancelText, cancelclickListener).show();
		if (onDismissListener != null)
			dialog.setOnDismissListener(onDismissListener);
		return dialog;
	}


	public static ProgressDialog showProgressDialog(Context context, int title, String msg, DialogInterface.OnCancelListener cancelListener)
	{
		String strTitle = context.getResources().getString(title);
		return  showProgressDialog(context,strTitle,msg,cancelListener);
	}


	public static ProgressDialog showProgressDialog(Context context,
			String title,
			String msg, DialogInterface.OnCancelListener cancelListener) {
		// Indeterminate and cancelable, so the back key cancels it and triggers cancelListener.
		ProgressDialog dialog = ProgressDialog.show(context,title,msg,true,true);
		dialog.setOnCancelListener(cancelListener);



		return dialog;
	}
	
	/**
	 * show bottom
	 */
	public static void showBottomUIMenu(Activity activity) {
		//显示虚拟按键
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
			View v = activity.getWindow().getDecorView();
			// View.VISIBLE is 0, so this clears every system UI flag and both bars show again.
			v.setSystemUiVisibility(View.VISIBLE);
		} else if (Build.VERSION.SDK_INT >= 19) {
			//for new api versions.
			View decorView = activity.getWindow().getDecorView();
			// Drops the hide-navigation and fullscreen flags that hideBottomUIMenu sets so the
			// bars reappear, while layout-fullscreen keeps the content drawn behind the status
			// bar.
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

}
