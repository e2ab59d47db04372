/*
 * Runs a splash screen with a 2-second fade-in and decides between opening the main screen and
 * offering an app update. If no device report is stored yet, it starts PhoneInfo_Thread. Unless
 * the "autoupdate" preference is false, it also fetches update info over HTTP on a worker thread.
 * Every result comes back as a Message code to one main-thread handler: any failure or a matching
 * version code opens Activity_Main, and a different version code prompts a download. A downloaded
 * APK goes to the system installer only if its package name and signatures match the installed
 * app.
 */
package cn.gov.lorritix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.lorritix.doman.UpdateInfo;
import cn.gov.lorritix.doman.UpdateInfoParser;
import cn.gov.lorritix.thread.PhoneInfo_Thread;
import cn.gov.lorritix.utils.AlertDialogUtil;
import cn.gov.lorritix.utils.Do_Confirm;
import cn.gov.lorritix.utils.FileUtils;
import cn.gov.lorritix.utils.SysUtils;
import cn.gov.lorritix.utils.ToastUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class Activity_Splash extends Activity implements TagAliasCallback{

	protected static final String TAG = "SplashActivity";

	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_TITLE = "title";
	public static final String MESSAGE_RECEIVED_ACTION = "cn.gov.lorritix.android.MESSAGE_RECEIVED_ACTION";
	public static boolean isForeground = false;

	// 服务器返回的状态吗
	public static final int SERVER_ERROR = 1;
	public static final int URL_ERROR = 2;
	public static final int IO_ERROR = 3;
	public static final int PARSE_SUCCESS = 4;
	public static final int PARSE_ERROR = 5;
	/**
	 * This is the "what" code handed to PhoneInfo_Thread, so its reply can be told apart from the
	 * version-check results.
	 */
	public static final int PhoneInfo_Flag = 7;
	// 描述更新信息的bean类
	private UpdateInfo updateInfo;
	private TextView tv_splash_version;
	private TextView tv_splash_download_status;
	private SharedPreferences sp;
	/**
	 * 主界面
	 */
	private void loadMainUI() {
		// Finishing keeps the splash off the back stack, so Back from the main screen does not
		// return here.
		Intent intent = new Intent(this, Activity_Main.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The handler is created during field initialisation on the UI thread, so handleMessage runs
	 * on the main thread. Both worker threads rely on this to touch views and start activities.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVER_ERROR:
				// 1.网络连接失败，进入系统主界面
				loadMainUI();
				break;
			case URL_ERROR:
				// 2.实例化URL类时抛出MalformedURLException，进入系统主界面
				loadMainUI();
				break;
			case PARSE_ERROR:
				// 5.解析XML失败，进入系统主界面
				loadMainUI();
				break;
			case IO_ERROR:
				loadMainUI();
				break;
			// The update texts are saved before the version comparison, so they are stored even
			// when no update is needed.
			case PARSE_SUCCESS:
				// 保存更新说明，供软件更新界面显示
				SpUpdate(updateInfo.getDescription(), updateInfo.getAlterinfo());
				int versionCode = getVersionCode(Activity_Splash.this);
				// Any difference triggers the prompt, including a server version lower than the
				// installed one. getVersionCode returns 0 when the package lookup fails.
				if (versionCode == updateInfo.getVersion()) {
					// 版本号一致，则不用更新
					loadMainUI();
				} else {
					// 版本不同，则提示更新
					showAlertDialog2();

				}

				break;
			case PhoneInfo_Flag:
				// A null reply writes nothing, so the file check in onCreate starts the report
				// again on the next launch.
				if (msg.obj != null) {
					String sys_code = (String)msg.obj;
					FileUtils.writeFileData(".NSTL_INSTALLINFO.bat", sys_code, Activity_Splash.this);
				} 
				break;
			}

		};
	};

	private class CheckVersionTask implements Runnable {

		public void run() {
			// One message is filled in by whichever branch runs and is always sent from the
			// finally block.
			Message msg = Message.obtain();
			long startTime = System.currentTimeMillis();
			try {
				URL url = new URL("http://updates.example/mobile/updateinfo.xml");
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// 连接超时
				conn.setConnectTimeout(1000);
				conn.setRequestMethod("GET");

				// Only HTTP 200 is parsed; any other status, for example 404, becomes
				// SERVER_ERROR.
				if (conn.getResponseCode() == 200) {
					InputStream is = conn.getInputStream();
					// 解析XML格式内容,把读取xml文件流解析成UpdateInfo对象
					updateInfo = UpdateInfoParser.getUpdateInfo(is);
					is.close();

					// A null result from the parser is mapped to PARSE_ERROR, which also just
					// opens the main screen.
					if (updateInfo != null) {
						msg.what = PARSE_SUCCESS;
					} else
						msg.what = PARSE_ERROR;
				} else {
					msg.what = SERVER_ERROR;
				}
				conn.disconnect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				msg.what = URL_ERROR;
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				msg.what = URL_ERROR;
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = IO_ERROR;
			} finally {
				long endTime = System.currentTimeMillis();
				// Pads the check to at least 2000 ms so the splash lasts as long as the fade-in.
				// For example, a reply after 600 ms sleeps 1400 ms, while a check taking over 2000
				// ms sends at once.
				long dTime = endTime - startTime;
				// 保证闪屏的时间

				if (dTime < 2000) {
					try {
						Thread.sleep(2000 - dTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Builds a two-button dialog showing the description. Confirming downloads to a file named
	 * after app_name on external storage, and declining ends the process.
	 */
	protected void showUpdateDialog2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.updateInfo.getDescription());
		builder.setPositiveButton(R.string.SPLASH_S2,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// FinalHttp以android中异步http访问库为基础，封装了对文件的上传下载。
							FinalHttp finalHttp = new FinalHttp();
							File file = new File(Environment
									.getExternalStorageDirectory(),
									getResources().getString(R.string.app_name));
							
							finalHttp.download(updateInfo.getApkpath(),
									file.getAbsolutePath(),
									new AjaxCallBack<File>() {

										@Override
										public void onLoading(long count,
												long current) {
											// Gives the percent of bytes received; for example,
											// 512 of 2048 gives 25. Multiplying before dividing
											// keeps the integer result exact to the percent.
											int process = (int) (current * 100 / count);
											tv_splash_download_status.setText(
													getResources().getString(R.string.SPLASH_S5)+
													process + "%");
											super.onLoading(count, current);
										}

										@Override
										public void onSuccess(File t) {
											// installApk runs the signature check first, and the
											// splash finishes either way.
											installApk(t);
											finish();
											super.onSuccess(t);
										}

									});
						} else {
							new ToastUtil(getApplicationContext())
									.showToastFullyCustomizableTwo(R.string.SPLASH_S6);
							loadMainUI();
						}
					}
				});
		builder.setNegativeButton(R.string.SPLASH_S3,

		new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				System.exit(0);
				loadMainUI();
			}
		});
		builder.show();
	}

	/**
	 * Stores both update texts in the ".updateInfo" preferences. commit writes them synchronously
	 * on the calling (main) thread.
	 */
	protected void SpUpdate(String updatebody, String updatealter) {
		SharedPreferences sp = getSharedPreferences(".updateInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("updatebody", updatebody);
		editor.putString("updatealter", updatealter);
		editor.commit();
	}

	/**
	 * Prompts through AlertDialogUtil, using swtichText as the message. On confirm, the
	 * install-info file is emptied first, so the next launch after updating reports device info
	 * again. The APK is then downloaded to NSTL_Android.apk on external storage.
	 */
	protected void showAlertDialog2() {
		AlertDialogUtil.showDialogInThreads(this, new Do_Confirm() {

			@Override
			public void doConfirm() {
				// 清空安装信息，下载新版本安装包，下载成功后调起安装
				FileUtils.writeFileData(".NSTL_INSTALLINFO.bat", "", Activity_Splash.this);
				// When external storage is not mounted, a toast is shown and the app continues to
				// the main screen without updating.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					FinalHttp finalHttp = new FinalHttp();
					File file = new File(Environment.getExternalStorageDirectory(),"NSTL_Android.apk");
					finalHttp.download(updateInfo.getApkpath(),
							file.getAbsolutePath(),
							new AjaxCallBack<File>() {
								@Override
								public void onLoading(long count,
										long current) {
									int process = (int) (current * 100 / count);
									tv_splash_download_status
											.setText(
											getResources()
													.getString(R.string.SPLASH_S5)+
													process + "%");
									super.onLoading(count, current);
								}

								@Override
								public void onSuccess(File t) {
									installApk(t);
									finish();
									super.onSuccess(t);
								}
							});
				} else {
					new ToastUtil(getApplicationContext())
							.showToastFullyCustomizableTwo(R.string.SPLASH_S6);
					loadMainUI();
				}
			}
		}, swtichText());
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		tv_splash_version = (TextView) findViewById(R.id.version);
		tv_splash_version.setText(getResources().getString(R.string.SPLASH_S4)+ getVersion());
		LinearLayout rl = (LinearLayout) findViewById(R.id.rl_splash_root);

		// 显示下载状态
		tv_splash_download_status = (TextView) findViewById(R.id.main_textview_fonts);
		// 极光推送初始化内容
		JPushInterface.init(this);

		// A null, empty or "0" value means no device report is stored yet. In that case
		// PhoneInfo_Thread is started with the OS release, app version code, CPU name, device id
		// and line number, and its reply arrives as PhoneInfo_Flag.
		String sys_code = FileUtils.readFileData(".NSTL_INSTALLINFO.bat", Activity_Splash.this);
		if (sys_code == null || "".equals(sys_code) || "0".equals(sys_code)) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
			String imei = tm.getDeviceId(); // 获取智能设备唯一编号
			String pu = tm.getLine1Number(); 
			String cv = SysUtils.getCpuName();
			String av = getVersionCode(Activity_Splash.this)+""; 
			String sv = Build.VERSION.RELEASE;

			PhoneInfo_Thread phoneInfo_Thread = new PhoneInfo_Thread(
					handler, PhoneInfo_Flag, sv, av, cv, imei, pu);
			phoneInfo_Thread.start();
		}

		// Fades from 20% to full opacity over 2000 ms, matching the minimum wait in
		// CheckVersionTask.
		AlphaAnimation aa = new AlphaAnimation(0.2f, 1.0f);
		aa.setDuration(2000);
		rl.startAnimation(aa);
		sp = getSharedPreferences("config", MODE_PRIVATE);

		// Defaults to true when "autoupdate" has never been saved, so new installs check for
		// updates.
		boolean autoupdate = sp.getBoolean("autoupdate", true);
		if (autoupdate) {
			new Thread(new CheckVersionTask()).start();// 启动一个线程异步任务检测版本更新
		} else {
			// With update checks off, the main screen opens after a fixed 1000 ms instead of
			// waiting for the fade.
			handler.postDelayed(new Runnable() {
				public void run() {
					loadMainUI();
				}
			}, 1000);
		}
	}

	/**
	 * 获得软件版本名称
	 * @return 当前应用的版本名称
	 */

	private String getVersion() {
		// Falls back to an empty string if the lookup fails, so the version label then shows only
		// its prefix.
		PackageManager pm = getPackageManager();
		String versionName;
		try {
			PackageInfo info = pm
					.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;// 版本名
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";

		}
		return versionName;
	}

	/**
	 * 
	 * @Description 获取当前应用程序的VERSION_CODE
	 * @param context
	 * @return 当前应用程序的VERSION_CODE
	 */
	public int getVersionCode(Context context) {
		// Reads the version code of the fixed package name rather than the context's own package,
		// and returns 0 when that package is not found.
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(
					"cn.gov.lorritix.android", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * 安装APK文件
	 */
	private void installApk(File file) {
		// An archive that fails the signature check is not installed; the app goes to the main
		// screen instead.
		if (!hasMatchingSignature(file)) {
			loadMainUI();
			return;
		}
		// 通过Intent安装APK文件
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// A file URI with the APK MIME type lets the system package installer handle the intent.
		intent.setDataAndType(
				Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's package name, and has a signature array equal, element by element and in order, to the
	 * installed one.
	 */
	private boolean hasMatchingSignature(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Uses alterinfo when the description is empty; the description must not be null.
	 */
	private String swtichText(){
		if(updateInfo.getDescription().equals("")){
			return updateInfo.getAlterinfo();			
		}else{
			return updateInfo.getDescription();
		}

	}

	/**
	 * This is the push alias/tag result callback; its results are ignored.
	 */
	@Override
	public void gotResult(int arg0, String arg1, Set<String> arg2) {
		
	}

}
