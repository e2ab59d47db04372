/*
 * Shows the installed app version and the update body and change text read from the ".updateInfo"
 * preferences, then returns to Activity_Main on Back. onCreate opens the preferences before the
 * two getters read them; this class only reads that file and never writes it. On Back it sets the
 * shared page flag on the application object to 3 before starting the main screen.
 */
package cn.gov.lorritix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.gov.lorritix.doman.UpdateInfo;
import cn.gov.lorritix.doman.UserInfo;

public class Update extends Activity {
	private TextView versionto;

	private TextView softupdate;

	private TextView softalter;

	private UpdateInfo updateInfo;

	SharedPreferences sharedPreferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ruanjiangengxin);
		versionto = (TextView) this.findViewById(R.id.versionto);
		softupdate = (TextView) this.findViewById(R.id.softupdate);
		softalter = (TextView) this.findViewById(R.id.softalter);
		// Must run before getBody and getAlter, which use this field; with those calls first it
		// would still be null and throw.
		sharedPreferences = this.getSharedPreferences(".updateInfo",
				Context.MODE_PRIVATE);
		softupdate.setText(getBody());
		softalter.setText(getAlter());
		versionto.setText(getResources().getString(R.string.APPINFO)
				+ getVersion());
	}

	/**
	 * Looks up this package's own PackageInfo; if the lookup throws, the empty default is returned
	 * and the label shows only the APPINFO prefix.
	 */
	private String getVersion() {
		String versionName = "";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packageInfo = pm
					.getPackageInfo(this.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return versionName;
	}

	private String getBody() {
		// A missing key yields "", so the view is blank rather than given null.
		String body = sharedPreferences.getString("updatebody", "");
		return body;
	}

	private String getAlter() {
		String body = sharedPreferences.getString("updatealter", "");
		return body;
	}
	
	/**
	 * A Back press sets page flag 3, opens Activity_Main, finishes this screen and returns true to
	 * consume the key; any other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean backFlag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			((UserInfo) this.getApplication()).setPagFlag(3);
			Intent intent = new Intent();
			intent.setClass(this, Activity_Main.class);
			startActivity(intent);
			finish();
			backFlag = true;
		} else {
			backFlag = super.onKeyDown(keyCode, event);
		}
		return backFlag;
	}
}
