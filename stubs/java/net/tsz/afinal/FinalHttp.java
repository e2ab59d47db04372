/*
 * Stand-in for the afinal library's FinalHttp, which no package registry serves here: a real
 * HTTP download to the given file on a background thread, with progress and success called back
 * on the main thread. A failed download is logged and calls onFailure back.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns void, whereas afinal's download returns a handler that can stop the transfer.
	 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		new Thread() {
			public void run() {
				final File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() != 200) {
						throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
					}
					final long count = conn.getContentLengthLong();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long current = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						current += len;
						final long done = current;
						// Calls onLoading once per read of up to 8192 bytes; afinal spaces its
						// progress calls by the callback's rate.
						mainHandler.post(new Runnable() {
							public void run() {
								callBack.onLoading(count, done);
							}
						});
					}
					out.close();
					in.close();
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (final IOException e) {
					Log.e("FinalHttp", "download failed: " + url, e);
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}.start();
	}
}
