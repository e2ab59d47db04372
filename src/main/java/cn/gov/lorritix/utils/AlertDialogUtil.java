/*
 * Both methods may be called from any thread: they post the dialog to the activity's UI thread,
 * and the confirm callback also runs there when the positive button is pressed.
 */
package cn.gov.lorritix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.gov.lorritix.android.Activity_Main;
import cn.gov.lorritix.android.R;

/**
 * 在界面线程中弹出确认框
 */
public class AlertDialogUtil {

	/** 确定时执行 confirm，取消时关闭 */
	public static void showDialogInThread(final Activity context, final Do_Confirm confirm,
			final String msg) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The negative button has no listener, so it only closes the dialog.
				new AlertDialog.Builder(context).setMessage(msg)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								confirm.doConfirm();
							}
						}).setNegativeButton(R.string.cancle, null).show();
			}
		});
	}

	/** 闪屏的更新提示：确定时执行 confirm，以后再说则进入主界面 */
	public static void showDialogInThreads(final Activity context, final Do_Confirm confirm,
			final String msg) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Not cancelable, so neither the back key nor a tap outside can close it; the user
				// must pick one of the two buttons.
				new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
						.setPositiveButton(R.string.SPLASH_S2, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								confirm.doConfirm();
							}
						}).setNegativeButton(R.string.SPLASH_S3, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Finishing the calling activity after starting Activity_Main
								// keeps the back key from returning to it.
								context.startActivity(new Intent(context, Activity_Main.class));
								context.finish();
							}
						}).show();
			}
		});
	}
}
