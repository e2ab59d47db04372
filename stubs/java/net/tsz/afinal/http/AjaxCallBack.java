/*
 * Stand-in for the afinal library's AjaxCallBack, which no package registry serves here:
 * the callbacks FinalHttp.download makes on the main thread.
 */
package net.tsz.afinal.http;

/**
 * Unlike afinal's class, this has no onStart and no progress rate setting.
 */
public abstract class AjaxCallBack<T> {

	/** Called as the download goes on: count is the whole length, current the bytes so far. */
	public void onLoading(long count, long current) {
	}

	/** Called once the whole download is in place. */
	public void onSuccess(T t) {
	}

	/** Called once if the download fails: t is the cause, strMsg its message. */
	public void onFailure(Throwable t, String strMsg) {
	}
}
