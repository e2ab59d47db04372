/*
 * Stand-in for the JPush push service's JPushInterface: no push service is rebuilt here, so
 * init and setAliasAndTags only note what they were given.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	public static void init(Context context) {
		Log.i(TAG, "push service stand-in: init " + context.getPackageName());
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		Log.i(TAG, "push service stand-in: alias " + alias + ", tags " + tags);
	}
}
