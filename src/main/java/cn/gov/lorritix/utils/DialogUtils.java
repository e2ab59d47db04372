/*
 * Shows and hides one shared progress dialog. Both steps are posted to the given activity's UI
 * thread, so worker threads may call them directly.
 */
package cn.gov.lorritix.utils;

import android.app.Activity;

public class DialogUtils {
	/**
	 * Static, so dismissDialog closes whichever dialog the latest showDialog created, whatever
	 * activity is passed.
	 */
	private static CustomProgressDialog progressDialog = null;

	public static void showDialog(final Activity context, Integer msg) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog = CustomProgressDialog.createDialog(context);
				progressDialog.show();
			}
		});
	}

	public static void dismissDialog(final Activity context) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The check covers a dismiss that arrives before any dialog was shown.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
	}
}
