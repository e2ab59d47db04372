/*
 * Collects the recipient contact details for an order, prefilled from the "USERINFO" preferences,
 * and checks them when the submit button is pressed. Valid input goes, together with the login and
 * cart JSON from the intent extras, to CarSubmit_Thread, which reports back through the handler
 * built in the instance initializer. That handler closes the wait dialog and shows a toast for the
 * known error codes. Any other non-empty reply is taken as success: the entered fields and the
 * credentials are saved to "USERINFO", the application's cart is emptied, and Activity_Main is
 * started. The submit button is usable only while the confirmation checkbox is ticked, and it is
 * disabled while a request is in flight.
 */
package cn.gov.lorritix.android;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.thread.CarSubmit_Thread;
import cn.gov.lorritix.utils.DialogUtils;
import cn.gov.lorritix.utils.FileUtils;
import cn.gov.lorritix.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 填写个人资料页
 * 
 */
public class Personal_info extends Activity {

	/**
	 * Created in the instance initializer, which runs at construction before onCreate, so the
	 * handler exists before any thread receives it.
	 */
	private Handler handler; // 处理线程的Handler
	private EditText lianxiren; // 收件人
	private EditText lianxidizhi; // 收件地址
	private EditText youbian; // 邮编
	private EditText dianhua; // 电话
	private EditText chuanzhen; // 传真
	private EditText dianziyoujian; // 电子邮件
	private EditText yonghuliuyan; // 用户留言
	CheckBox xinxiqueren; // 信息确认的checkbox
	Button querendinggou; // 提交订单的button
	RadioGroup radiogroup_gengxin; // 系统自动更新
	RadioButton radio_no; // 不更新用户信息
	RadioButton radio_yes;// 更新用户信息
	private final int Car_Flag = 2; // 标识订单的数字
	private String jsonList; // 向服务器发送请求的json数据流
	private String userName; // 用户名
	private String passWord; // 用户密码
	/**
	 * Set to "1" when radio_yes is checked and "0" for any other choice, and passed unchanged to
	 * CarSubmit_Thread; it stays "0" until the radio group reports a change.
	 */
	private String isUpdate = "0"; // 标识用户是否在系统配置时候，点击，自动更新个人资料信息
	/**
	 * These six hold the saved values after onCreate, and each submit click overwrites them with
	 * the trimmed field text; the handler later saves them as they stood at the last submit.
	 */
	private String PHONE; // 电话号码部分数据
	private String POSTALCODE; // 邮编部分数据
	private String ADDRESS; // 联系地址信息
	private String USERNAME; // 联系人用户名
	private String EMAIL; // 电子邮箱
	private String FAX; // 传真信息
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info);

		// When there are no extras, userName, passWord and jsonList stay null and are passed to
		// the thread as null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userName = bundle.getString("userName");
			passWord = bundle.getString("passWord");
			jsonList = bundle.getString("jsonList");
		}
		lianxiren = (EditText) findViewById(R.id.lianxiren);
		lianxidizhi = (EditText) findViewById(R.id.lianxidizhi);
		youbian = (EditText) findViewById(R.id.youbian);
		dianhua = (EditText) findViewById(R.id.dianhua);
		chuanzhen = (EditText) findViewById(R.id.chuanzhen);
		dianziyoujian = (EditText) findViewById(R.id.dianziyoujian);
		yonghuliuyan = (EditText) findViewById(R.id.yonghuliuyan);
		xinxiqueren = (CheckBox) findViewById(R.id.xinxiqueren);
		radiogroup_gengxin =(RadioGroup)findViewById(R.id.radiogroup_gengxin);
		radio_no = (RadioButton)findViewById(R.id.radio_no);
		radio_yes= (RadioButton)findViewById(R.id.radio_yes);
		querendinggou = (Button) findViewById(R.id.querendinggou);

		// Missing keys default to "", so on a first visit the fields are simply empty.
		SharedPreferences get_file = getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
		PHONE = get_file.getString("PHONE", ""); // 电话号码部分数据
		POSTALCODE = get_file.getString("POSTALCODE", ""); // 邮编部分数据
		ADDRESS = get_file.getString("ADDRESS", ""); // 联系地址信息
		USERNAME = get_file.getString("USERNAME", ""); // 联系人用户名
		EMAIL = get_file.getString("EMAIL", ""); // 电子邮箱
		FAX = get_file.getString("FAX", ""); // 传真信息
		
		// 填充数据
		lianxiren.setText(USERNAME);
		lianxidizhi.setText(ADDRESS);
		youbian.setText(POSTALCODE);
		dianhua.setText(PHONE);
		chuanzhen.setText(FAX);
		dianziyoujian.setText(EMAIL);
		
		
		/**
		 * 信息确认选择框，点击后提交订单按钮才可以点击
		 */
		xinxiqueren.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only the checkbox gates the button here; the handler also re-enables it
					// after every reply.
					if (isChecked) {
						querendinggou.setEnabled(true);
					} else {
						querendinggou.setEnabled(false);
					}
			}
		});

		/**
		 * 系统更新个人信息单选事件
		 */
		radiogroup_gengxin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		        if (checkedId == radio_yes.getId()) {  
		        	isUpdate = "1";
		        } else { 
		        	isUpdate = "0";
		        }
			}
		});

		// 确认订单按钮
		querendinggou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are read at click time, so edits made after a failed check are picked up
				// on the next press.
				PHONE = dianhua.getText().toString().trim();
				POSTALCODE = youbian.getText().toString().trim();
				ADDRESS = lianxidizhi.getText().toString().trim();
				USERNAME = lianxiren.getText().toString().trim();
				EMAIL = dianziyoujian.getText().toString().trim();
				FAX = chuanzhen.getText().toString().trim();
				String yonghuliuyanStr = yonghuliuyan.getText().toString().trim();
				// 判断字段的有效
				if (null == USERNAME || "".equals(USERNAME)) {
					lianxiren.setHint("请输入联系人");
				} else if (null == POSTALCODE || "".equals(POSTALCODE)) {
					youbian.setHint("请输入邮政编码");
				} else if (null == PHONE || "".equals(PHONE)) {
					dianhua.setHint("请输入电话号码");
				} else if (null == EMAIL || "".equals(EMAIL)) {
					dianziyoujian.setHint("请输入电子邮件");
				}else if (USERNAME.length() > 32) {
					lianxiren.setText(null);
					lianxiren.setHint("联系人字段超长！");
				} else if (ADDRESS != null && !"".equals(ADDRESS) && ADDRESS.length() > 256) {
					lianxidizhi.setText(null);
					lianxidizhi.setHint("联系地址字段超长！");
				} else if (POSTALCODE.length() != 6) {
					youbian.setText(null);
					youbian.setHint("请输入正确的6位邮政编码！");
				} else if (PHONE.length() > 32) {
					dianhua.setText(null);
					dianhua.setHint("电话号码字段超长！");
				} else if (FAX != null && !"".equals(FAX) && FAX.length() > 32) {
					chuanzhen.setText(null);
					chuanzhen.setHint("传真字段超长！");
				} else if (FileUtils.isEmailValid(EMAIL) == false) {
					dianziyoujian.setText(null);
					dianziyoujian.setHint("请输入正确的email!");
				} else if (yonghuliuyanStr != null && !"".equals(yonghuliuyanStr)&& yonghuliuyanStr.length() > 200) {
					yonghuliuyan.setText(null);
					yonghuliuyan.setHint("用户留言字段超长！");
				} else {
					// The dialog is shown before the thread starts and is dismissed by the
					// handler; the button is disabled so one press gives one request.
					DialogUtils.showDialog(Personal_info.this, R.string.CART_C3);
					new CarSubmit_Thread(handler, Car_Flag, userName, passWord, jsonList, isUpdate,
							USERNAME, ADDRESS, POSTALCODE, PHONE, FAX, EMAIL,yonghuliuyanStr).start();
					querendinggou.setEnabled(false);
				}
			}
		});
	}

	/**
	 * 解析线程的Handler
	 */
	{
		// A Handler built without arguments binds to the looper of the constructing thread, so
		// handleMessage runs on the UI thread that creates the activity.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				DialogUtils.dismissDialog(Personal_info.this);//收到结果后，关闭等待图片
				querendinggou.setEnabled(true);//重新设置订单提交按钮，为可点击状态
				// A null result from the thread is reported as INTENT_NO.
				if (msg.obj == null) {
					new ToastUtil(Personal_info.this).showToastFullyCustomizableTwo(R.string.INTENT_NO);
				} else {
					String strResult = (String) msg.obj;
					// An empty reply falls through silently; only the dialog dismissal and the
					// button re-enable above take effect.
					if (!"".equals(strResult)) {
						// Quotes are stripped so a reply such as "\"-200\"" compares equal to
						// "-200".
						strResult = strResult.replaceAll("\"", "").trim();// 取出数字字符串
						if ("-300".equals(strResult)) {
							new ToastUtil(Personal_info.this).showToastFullyCustomizableTwo(R.string.CODE_3FFF);
						} else if ("-200".equals(strResult)) {
							new ToastUtil(Personal_info.this).showToastFullyCustomizableTwo(R.string.CODE_2FFF);
						} else if ("-10".equals(strResult)) {
							new ToastUtil(Personal_info.this).showToastFullyCustomizableTwo(R.string.CODE_1FF);
						} else if ("-100".equals(strResult)) {
							new ToastUtil(Personal_info.this).showToastFullyCustomizableTwo(R.string.NO_CART);
						} else if ("003".equals(strResult)) {
							new ToastUtil(Personal_info.this).showToastFullyCustomizableTwo(R.string.CODE_003);
						} else if ("-1".equals(strResult)) {
							new ToastUtil(Personal_info.this).showToastFullyCustomizableTwo(R.string.CODE_1FE);
						}else{
								// 保存用户资料，清空购物车
								SharedPreferences get_file = getSharedPreferences("USERINFO",Context.MODE_PRIVATE);
								SharedPreferences.Editor editoruserinfo = get_file.edit();// 用户的资料
								// Credentials and the last submitted contact fields are stored so
								// that the next visit to this page is prefilled with them.
								editoruserinfo.putString("userName", userName);
								editoruserinfo.putString("password", passWord);
								editoruserinfo.putString("PHONE", PHONE); // 电话号码部分数据
								editoruserinfo.putString("POSTALCODE", POSTALCODE); // 邮编部分数据
								editoruserinfo.putString("ADDRESS", ADDRESS); // 联系地址信息
								editoruserinfo.putString("USERNAME", USERNAME); // 联系人用户名
								editoruserinfo.putString("EMAIL", EMAIL); // 电子邮箱
								editoruserinfo.putString("FAX", FAX); // 传真信息
								editoruserinfo.commit();
								((UserInfo) getApplication()).setList_gouwuche(new ArrayList<>());
								((UserInfo) getApplication()).setPagFlag(1);
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("car_success", "yes");
								bundle.putString("strResult", strResult);
								intent.putExtras(bundle);
								intent.setClass(Personal_info.this, Activity_Main.class);
								startActivity(intent);
								finish();
							}
					}
				}
			}
		};
	}

	/**
	 * 后退视图
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: it sets page flag 1 and restarts Activity_Main instead of only closing
		// this page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			((UserInfo) getApplication()).setPagFlag(1);
			Intent intent = new Intent();
			intent.setClass(Personal_info.this, Activity_Main.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
