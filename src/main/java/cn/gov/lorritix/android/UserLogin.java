/*
 * Takes a user name and password, runs UserLogin_Thread off the UI thread, and gets its reply
 * through the Handler below. When the returned code is accepted, it stores the credentials on the
 * UserInfo application object and in the "USERINFO" preferences, sets a JPush alias, and leaves
 * the screen. The login button stays disabled from the click until the handler has run. Both the
 * handler and Back open Activity_Main unless toflag is "Detail_result", in which case they only
 * finish.
 */
package cn.gov.lorritix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.gov.lorritix.doman.Person_Info;
import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.thread.UserLogin_Thread;
import cn.gov.lorritix.utils.CheckCode;
import cn.gov.lorritix.utils.DialogUtils;
import cn.gov.lorritix.utils.ToastUtil;
import cn.jpush.android.api.JPushInterface;

import java.util.Map;

public class UserLogin extends Activity {
	private Button user_denglu;
	private EditText user_name;
	private EditText user_password;

	private String userName = "";
	private String passWord = "";

	/**
	 * Stays "" when the intent has no extras; a missing key gives null, and the equals checks
	 * below treat null and "" alike.
	 */
	private String toflag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.denglu);

		Bundle bl = this.getIntent().getExtras();
		if (bl != null) {
			toflag = bl.getString("toflag");
		}

		user_denglu = (Button) this.findViewById(R.id.user_denglu);
		user_name = (EditText) this.findViewById(R.id.user_name);
		user_password = (EditText) this.findViewById(R.id.user_password);

		user_denglu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// toString never returns null, so the null checks always pass; text that is only
				// spaces trims to "" and the click does nothing, with no message.
				userName = user_name.getText().toString().trim();
				passWord = user_password.getText().toString().trim();
				if (userName != null && !userName.equals("") && passWord != null
						&& !passWord.equals("")) {
					// Stops a second thread from starting while one is running; the handler
					// re-enables the button on every path.
					user_denglu.setEnabled(false);
					DialogUtils.showDialog(UserLogin.this, R.string.LOGINUSER);
					new UserLogin_Thread(userName, passWord, handler).start();
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			DialogUtils.dismissDialog(UserLogin.this);
			if (msg.obj != null) {
				Person_Info person_Info = (Person_Info) msg.obj;
				Map<String, String> lodin_map = person_Info.getAddr();
				String code = person_Info.getCode();
				// When the check fails the screen stays open and only the button is re-enabled.
				boolean canLogin = CheckCode.checkUser(UserLogin.this, code);
				if(canLogin){
					String PASSWORD = lodin_map.get("PASSWORD");
					String PHONE = lodin_map.get("PHONE");
					String POSTALCODE = lodin_map.get("POSTALCODE");
					String ADDRESS = lodin_map.get("ADDRESS");
					String USERNAME = lodin_map.get("USERNAME");
					String EMAIL = lodin_map.get("EMAIL");
					String FAX = lodin_map.get("FAX");

					((UserInfo) UserLogin.this.getApplication())
							.setUserName(userName);
					((UserInfo) UserLogin.this.getApplication())
							.setPassWord(PASSWORD);
					SharedPreferences userInfo = UserLogin.this
							.getSharedPreferences("USERINFO",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = userInfo.edit();
					editor.putString("userName", userName);
					editor.putString("password", PASSWORD);
					editor.putString("PHONE", PHONE);
					editor.putString("POSTALCODE", POSTALCODE);
					editor.putString("ADDRESS", ADDRESS);
					editor.putString("USERNAME", USERNAME);
					editor.putString("EMAIL", EMAIL);
					editor.putString("FAX", FAX);
					// commit writes synchronously, so the values are on disk before the screen
					// finishes.
					editor.commit();

					// Alias is the typed user name; null tags are passed.
					JPushInterface.setAliasAndTags(UserLogin.this
							.getApplicationContext(), userName, null);
					Intent intent = new Intent();
					intent.setClass(UserLogin.this, Activity_Main.class);
					if (!"Detail_result".equals(toflag)) {
						UserLogin.this.startActivity(intent);
					}
					UserLogin.this.finish();
				}
			} else {
				new ToastUtil(UserLogin.this).showToastFullyCustomizableTwo(R.string.INTENT_NO);
			}
			// Runs even after finish() above, which is harmless because the view still exists.
			user_denglu.setEnabled(true);
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean backFlag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			((UserInfo) this.getApplication()).setPagFlag(0);
			Intent intent = new Intent();
			intent.setClass(this, Activity_Main.class);
			if (!"Detail_result".equals(toflag)) {
				startActivity(intent);
			}
			finish();
			backFlag = true;
		} else {
			backFlag = super.onKeyDown(keyCode, event);
		}
		return backFlag;
	}

}
