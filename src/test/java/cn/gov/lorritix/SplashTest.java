/*
 * Robolectric tests of what Activity_Splash does at start. It saves an install id in an app file
 * and stores the update description that Update shows later. When DocService offers a newer
 * version, it downloads the APK after the user confirms and then goes on to Activity_Main. A login
 * is stored before every test.
 */
package cn.gov.lorritix;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.TextView;

import cn.gov.lorritix.android.Activity_Main;
import cn.gov.lorritix.android.Activity_Splash;
import cn.gov.lorritix.android.R;
import cn.gov.lorritix.android.Update;
import cn.gov.lorritix.utils.FileUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import docservice.DocService;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Before
	public void setUp() {
		Phone.boot();
		RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", 0).edit().putString("userName", "demo")
				.putString("password", "demo123").commit();
	}

	private static String install() {
		// The saved install id; the checks expect an empty string when none was saved.
		return FileUtils.readFileData(".NSTL_INSTALLINFO.bat", RuntimeEnvironment.getApplication());
	}

	@Test
	public void firstStartRegistersTheInstallAndALaterStartSendsNothing() {
		Phone.start(Activity_Splash.class);
		// Waiting for Activity_Main means the splash has finished its start-up work.
		Phone.next(Activity_Main.class);
		assertEquals("INS000001", install());
		Phone.start(Activity_Splash.class);
		Phone.next(Activity_Main.class);
		// A second start keeps the first id, so no new one is registered.
		assertEquals("INS000001", install());
	}

	@Test
	public void updateScreenShowsWhatTheSplashStored() {
		Phone.start(Activity_Splash.class);
		Activity_Main main = Phone.next(Activity_Main.class);
		Phone.tap(main, R.id.button_gerenshezhi);
		Phone.tap(main, R.id.button_ruanjiangengxin);
		Update update = Phone.next(Update.class);
		assertEquals(Phone.string(R.string.APPINFO) + "1.0", Phone.text(update.findViewById(R.id.versionto)).trim());
		// Both texts are what the splash stored from DocService's update data.
		assertEquals("手机客户端新版本：检索更快，订单查询更清楚，支持全文下载进度显示。", Phone.text(update.findViewById(R.id.softupdate)).trim());
		assertEquals("1. 新增通知公告列表；2. 优化订单查询的日期选择；3. 修正购物车重复添加的问题；4. 改进全文下载的提示信息。",
				Phone.text(update.findViewById(R.id.softalter)).trim());
	}

	@Test
	public void newerVersionDownloadsTheApkAndUnsignedGoesOnToMain() {
		// Version 2 is newer than the 1.0 the app shows, so the splash offers an update.
		DocService.setUpdateVersion(2);
		Activity_Splash splash = Phone.start(Activity_Splash.class);
		// The offer comes after a request, so this polls for the dialog.
		Phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		Phone.confirm();
		Phone.next(Activity_Main.class);
		assertEquals(Phone.string(R.string.SPLASH_S5) + "100%",
				((TextView) splash.findViewById(R.id.main_textview_fonts)).getText().toString());
		// The APK is written under the external storage that boot() mounts; 4096 is the length of
		// the file DocService serves.
		assertEquals(4096, new File(Environment.getExternalStorageDirectory(), "NSTL_Android.apk").length());
		// On this path no install id is saved.
		assertEquals("", install());
	}
}
