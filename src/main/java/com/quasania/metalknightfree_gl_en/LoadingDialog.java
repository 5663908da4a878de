/*
 * Keeps at most one shared, non-cancelable spinner dialog. showProgress builds it on first use and
 * shows it. dismissProgress closes it and drops the reference, so the next show builds a fresh one
 * from the new context.
 */
package com.quasania.metalknightfree_gl_en;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public final class LoadingDialog {
	private static Dialog progressDialog = null;
	
	static public void showProgress(Context context) {
		if(LoadingDialog.progressDialog == null) {
			LoadingDialog.progressDialog = new Dialog(context, R.style.TransDialog);
			LoadingDialog.progressDialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			LoadingDialog.progressDialog.setCancelable(false);
		}
		
		LoadingDialog.progressDialog.show();
	}
	
	static public void dismissProgress() {
		if(LoadingDialog.progressDialog != null) {
			LoadingDialog.progressDialog.dismiss();
			LoadingDialog.progressDialog = null;
		}
	}
}
