/*
 * Switches to another account. A click with a non-empty name and password first logs the current
 * user out by clearing the UserInfo credentials, the USERINFO preferences and the cart, and by
 * setting the push alias to "unloginuser". It then runs UserLogin_Thread. The handler receives the
 * reply on the main thread: a non-null Person_Info whose code passes CheckCode is saved to
 * UserInfo and the preferences, the push alias becomes the user name, and Activity_Main opens with
 * page flag 3. finle_result records whether a switch is complete and chooses the page flag when
 * Back is pressed.
 */
package cn.gov.lorritix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.gov.lorritix.doman.Order;
import cn.gov.lorritix.doman.Person_Info;
import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.thread.UserLogin_Thread;
import cn.gov.lorritix.utils.CheckCode;
import cn.gov.lorritix.utils.DialogUtils;
import cn.gov.lorritix.utils.ToastUtil;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ChangUser extends Activity {

	private EditText user_name;
	private EditText user_password;
	private Button user_seconddenglu;
	private String userName;
	private String passWord;
	/**
	 * True when no switch is pending or the last one succeeded. It is false from the click until a
	 * successful reply, so Back then uses flag 0 because the old user is already logged out.
	 */
	private boolean finle_result = true;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The dialog is dismissed first so it closes on every outcome, including a rejected
			// code.
			DialogUtils.dismissDialog(ChangUser.this);

			if (msg.obj != null) {
				Person_Info person_Info = (Person_Info) msg.obj;
				Map<String, String> lodin_map = person_Info.getAddr();
				String code = person_Info.getCode();
				// When CheckCode rejects the code, nothing is saved, finle_result stays false, and
				// only the button is re-enabled below.
				boolean canLogin = CheckCode.checkUser(ChangUser.this, code);
				// 允许登录
				if (canLogin) {
					// The password saved is the server's PASSWORD field rather than the typed one.
					// The name saved is the typed userName, while the server's USERNAME is stored
					// under its own key.
					String PASSWORD = lodin_map.get("PASSWORD");
					String PHONE = lodin_map.get("PHONE");
					String POSTALCODE = lodin_map.get("POSTALCODE");
					String ADDRESS = lodin_map.get("ADDRESS");
					String USERNAME = lodin_map.get("USERNAME");
					String EMAIL = lodin_map.get("EMAIL");
					String FAX = lodin_map.get("FAX");
					// 把获得的个人信息设置到UserInfo中
					((UserInfo) getApplication()).setUserName(userName);
					((UserInfo) getApplication()).setPassWord(PASSWORD);
					// 把用户信息保存到文件中
					SharedPreferences userinfo = getSharedPreferences(
							"USERINFO", MODE_PRIVATE);
					SharedPreferences.Editor editor = userinfo.edit();
					editor.putString("userName", userName);
					editor.putString("password", PASSWORD);
					editor.putString("PHONE", PHONE);
					editor.putString("POSTALCODE", POSTALCODE);
					editor.putString("ADDRESS", ADDRESS);
					editor.putString("USERNAME", USERNAME);
					editor.putString("EMAIL", EMAIL);
					editor.putString("FAX", FAX);

					editor.commit();
					// The push alias becomes the typed user name, replacing the "unloginuser"
					// alias set at click time.
					JPushInterface.setAliasAndTags(getApplicationContext(), userName,
							null);

					finle_result = true;
					user_password.setText("");

					((UserInfo) getApplication()).setPagFlag(3);
					Intent intent = new Intent();
					intent.setClass(ChangUser.this, Activity_Main.class);
					startActivity(intent);
					ChangUser.this.finish();
				}

			} else {

				// A null reply means no usable server response, so a toast is shown and the user
				// stays logged out.
				new ToastUtil(ChangUser.this)
						.showToastFullyCustomizableTwo(R.string.INTENT_NO);
			}
			
			// The button is re-enabled on every reply so the user can retry; after a success the
			// activity is already finishing.
			user_seconddenglu.setEnabled(true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genghuanzhanghao);

		user_name = (EditText) findViewById(R.id.user_secondname);
		user_password = (EditText) findViewById(R.id.user_secondpassword);
		user_seconddenglu = (Button) findViewById(R.id.user_seconddenglu);
		
		user_seconddenglu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// trim never returns null, so only the empty-string checks below can fail.
				userName = user_name.getText().toString().trim();
				passWord = user_password.getText().toString().trim();

				if (userName != null && !(userName.equals(""))
						&& passWord != null && !(passWord.equals(""))) {
					
					// 把UserInfo中的用户信息设置为空
					((UserInfo) getApplication()).setUserName("");
					((UserInfo) getApplication()).setPassWord("");
					// 删除登录后保存到文件中的用户信息
					SharedPreferences userinfo = getSharedPreferences(
							"USERINFO", MODE_PRIVATE);
					SharedPreferences.Editor editor = userinfo.edit();
					// clear removes every key in USERINFO, including the address and contact
					// fields saved by a previous login.
					editor.clear();
					editor.commit();
					// 并为未登录用户设置别名为：unloginuser
					JPushInterface.setAliasAndTags(
							getApplicationContext(), "unloginuser", null);
					((UserInfo) getApplication()).setList_gouwuche(new ArrayList<Order>());
					// The button is disabled so a second login thread cannot start while one is
					// running.
					user_seconddenglu.setEnabled(false);
					finle_result = false;
					//请求服务器，登录
					DialogUtils.showDialog(ChangUser.this, R.string.LOGINUSER);
					UserLogin_Thread thread = new UserLogin_Thread(userName,
							passWord, handler);
					thread.start();
				}

			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(finle_result){
				((UserInfo)getApplication()).setPagFlag(3);				
			}else{
				((UserInfo)getApplication()).setPagFlag(0);
			}
			Intent intent = new Intent();
			intent.setClass(this, Activity_Main.class);
			startActivity(intent);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
