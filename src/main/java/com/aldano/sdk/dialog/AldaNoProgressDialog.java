/*
 * Builds the SDK progress dialog by pairing the "nj_progress_dialog" style with the
 * "nj_dialog_proress_layout" layout, both looked up by name at run time.
 */
package com.aldano.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

import com.aldano.sdk.utils.AldaNoResourceUtil;

/**
 * 
 * Description: progress dialog
 * 
 * 
 */
public class AldaNoProgressDialog extends Dialog {

	/**
	 * 带有主题的构造函数
	 * 
	 * @param context
	 * @param theme
	 */
	public AldaNoProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public AldaNoProgressDialog(Context context) {
		super(context);
	}

	/**
	 * Title: createDialog
	 * Description: Creates a progress dialog with the SDK style and layout
	 * @param context
	 * @return
	 */
	public static AldaNoProgressDialog createDialog(Context context) {
		// The theme goes through the constructor and the layout is set right after, so callers get
		// a ready dialog and only need to show it.
		AldaNoProgressDialog progressDialog = new AldaNoProgressDialog(context,AldaNoResourceUtil.getStyle(context, "nj_progress_dialog"));
		progressDialog.setContentView(AldaNoResourceUtil.getLayout(context, "nj_dialog_proress_layout"));
		return progressDialog;
	}
}
