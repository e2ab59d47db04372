/*
 * Shows the full record of one search result and lets a logged-in user add it to the cart held by
 * the application. onCreate reads seq, shujuku and title from the intent. getContent takes the
 * Result left in Data_Middle.result, or restored from saved state, and turns its field map into
 * text, keeping JOURNALID and PAGES aside. The add button checks login, a limit of three items and
 * duplicate seq values before starting AddCar_Thread. The handler receives an Order; on code "001"
 * it stamps the order with this record's seq, shujuku, pages and title and appends it to the
 * shared cart, asking for confirmation first when isBuy is "1".
 */
package cn.gov.lorritix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.gov.lorritix.doman.Data_Middle;
import cn.gov.lorritix.doman.FullRecord;
import cn.gov.lorritix.doman.Order;
import cn.gov.lorritix.doman.Result;
import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.thread.AddCar_Thread;
import cn.gov.lorritix.utils.AlertDialogUtil;
import cn.gov.lorritix.utils.CheckCode;
import cn.gov.lorritix.utils.Detail_DataDicConst;
import cn.gov.lorritix.utils.DialogUtils;
import cn.gov.lorritix.utils.Do_Confirm;
import cn.gov.lorritix.utils.ToastUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 查询结果的题录详细页面
 * 
 */
public class Result_Detail extends Activity {

	/**
	 * 传递过来的seqOrId;
	 */
	private String seq;
	/**
	 * 传递过来的shujuku信息
	 */
	private String shujuku;
	/**
	 * 详情中的页数信息
	 */
	private String numPage;

	/**
	 * 传递过来的title信息
	 */
	private String title;

	/**
	 * Refreshed from UserInfo on every add click, because the user may have logged in through
	 * UserLogin in the meantime.
	 */
	private String userName = "";
	private String passWord = "";

	private String str_JOURNALID = ""; // 期刊ID

	private TextView detail_contentmsg; // 显示返回内容的控件
	private Button button_jiarugouwuche; // 将结果加入购物车的按钮

	private Button button_chakankangouwuche; // 查看购物车按钮

	/**
	 * Fetched from the application on each add click; the handler appends to this same list and
	 * stores it back.
	 */
	private List<Order> list_gouwuche; // 购物车列表数据

	private Order oneResult; // 加入购物车请求的返回结果
	private String isBuy;// 是否是已购买文献，0：未购买，1：已购买
	private String content = ""; // 详情显示内容
	/**
	 * Kept because Data_Middle.result is cleared once read; it is saved in onSaveInstanceState and
	 * put back into Data_Middle.result on recreation.
	 */
	private Result result; // 详情请求的返回结果，界面重建时从保存的状态取回

	/**
	 * 解析线程的Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) 
		{
			// Every reply, including failure, dismisses the dialog and re-enables the add button.
			DialogUtils.dismissDialog(Result_Detail.this); // 获取数据后，关闭等待图片
			button_jiarugouwuche.setEnabled(true);
			oneResult = (Order) msg.obj;
			if (oneResult == null) {
				new ToastUtil(Result_Detail.this).showToastFullyCustomizableTwo(R.string.INTENT_NO);
			} else {
				String code = oneResult.getCode();
				if ("001".equals(code)) {
					// With isBuy "1" the order is added only after the user confirms, with "0" it
					// is added at once, and any other value adds nothing.
					isBuy = oneResult.getIsBuy();
					// 根据购买状态分别处理
					if("1".equals(isBuy)){
						AlertDialogUtil.showDialogInThread(Result_Detail.this, new Do_Confirm() {
							public void doConfirm() {
								// 将数据添加到购物车列表中
								oneResult.setSeq(seq);
								oneResult.setShujuku(shujuku);
								oneResult.setPagNum(numPage);
								oneResult.setTitle(title);
								list_gouwuche.add(oneResult);
								 ((UserInfo)getApplication()).setList_gouwuche(list_gouwuche);
								 button_chakankangouwuche.setVisibility(View.VISIBLE);
								 button_jiarugouwuche.setVisibility(View.GONE);
								 new ToastUtil(Result_Detail.this).showToastFullyCustomizableTwo(R.string.JIARU_OK);
								}
							}, "此文献您已经订购过，确定再次购买吗？？");
					}else if("0".equals(isBuy)){
						// 将数据添加到购物车列表中
						oneResult.setSeq(seq);
						oneResult.setShujuku(shujuku);
						oneResult.setPagNum(numPage);
						 oneResult.setTitle(title);
						list_gouwuche.add(oneResult);
						 ((UserInfo)getApplication()).setList_gouwuche(list_gouwuche);
						 button_chakankangouwuche.setVisibility(View.VISIBLE);
						 button_jiarugouwuche.setVisibility(View.GONE);
						 new ToastUtil(Result_Detail.this).showToastFullyCustomizableTwo(R.string.JIARU_OK);
					}
				} else {
					 // Every code other than "001" is passed to CheckCode.checkUser.
					 CheckCode.checkUser(Result_Detail.this, code);
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_result);

		// 获取页面传递过来的信息标识
		Bundle bundle = getIntent().getExtras();
		 // The extras are read without a null check, so this page must be opened with seq, shujuku
		 // and title.
		 seq = bundle.getString("seq");
		 shujuku = bundle.getString("shujuku");
		 title = bundle.getString("title");
		userName = ((UserInfo) getApplication()).getUserName();
		passWord = ((UserInfo) getApplication()).getPassWord();

		detail_contentmsg = (TextView) findViewById(R.id.detail_contentmsg);
		button_jiarugouwuche = (Button) findViewById(R.id.button_jiarugouwuche);
		button_chakankangouwuche = (Button) findViewById(R.id.button_chakankangouwuche);

		// 通过查询购物车列表中的数据数量确定是否显示查看购物车按钮
		int countNum = ((UserInfo) getApplication()).getList_gouwuche().size();
		if (countNum > 0) {
			button_chakankangouwuche.setVisibility(View.VISIBLE);
		}

		// 点击将此条记录加入购物车的按钮，针对登录用户与否有两种操作结果
		button_jiarugouwuche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				userName = ((UserInfo) getApplication()).getUserName();
				passWord = ((UserInfo) getApplication()).getPassWord();
				// 用户未登录则跳转登录页，已登录则发起加入购物车的网络请求
				if (null == userName || "".equals(userName)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("toflag", "Detail_result");
					intent.putExtras(bundle);
					intent.setClass(Result_Detail.this, UserLogin.class);
					startActivityForResult(intent, 1);
				} else {
					list_gouwuche = ((UserInfo) getApplication()).getList_gouwuche();
					// 购物车数量小于3时才可以加入
					if (list_gouwuche.size() < 3) {
						// A:判断购物车中已经存在的订单里
						boolean has_flag = false;
						// Duplicates are found by seq alone, and seq.equals is called, so seq must
						// be non-null here.
						for (int i = 0; i < list_gouwuche.size(); i++) {
							Order dan_One = list_gouwuche.get(i);
							String che_seq = dan_One.getSeq();
							if (seq.equals(che_seq)) {
								has_flag = true;
								break;
							}
						}
						// B:提示用户购单中已存在记录，下次直接查看购物车即可
						if (has_flag) {
							new ToastUtil(Result_Detail.this).showToastFullyCustomizableTwo(R.string.CUNZAI);
							button_jiarugouwuche.setVisibility(View.GONE);
							button_chakankangouwuche.setVisibility(View.VISIBLE);
							return;
						}
						// C:不存在订单中，则将此文献加入购物车中
						button_jiarugouwuche.setEnabled(false);
						DialogUtils.showDialog(Result_Detail.this, R.string.MAIN_M1);
						new AddCar_Thread(userName, passWord, seq, shujuku, handler).start();

					} else {
						// 购物车中请购书目已达到3条文献记录
						new ToastUtil(Result_Detail.this).showToastFullyCustomizableTwo(R.string.NO_CART);

						button_jiarugouwuche.setVisibility(View.GONE);
						button_chakankangouwuche.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// 点击“查看购物车”按钮，进入"查看购物车"页面
		button_chakankangouwuche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((UserInfo) getApplication()).setPagFlag(1);
				Intent intent = new Intent();
				intent.setClass(Result_Detail.this, Activity_Main.class);
				startActivity(intent);
				// The static Search_Result.instance is finished too, so returning from
				// Activity_Main does not land on the old result list.
				Search_Result.instance.finish();
				finish();
			}
		});

		// 获取数据显示到界面中
		if (savedInstanceState != null) {
			// The saved result is put back into the static slot because getContent reads only from
			// there.
			Data_Middle.result = (Result) savedInstanceState.getSerializable("result");
		}
		getContent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("result", result);
	}

	/**
	 * 获取数据显示到界面中
	 */
	private void getContent() {

		// The static slot is a read-once hand-off: it is emptied so a later detail page cannot
		// pick up this record.
		result = Data_Middle.result;
		Data_Middle.result = null;

		String sysCode = result.getCode();

		if ("001".equals(sysCode)) {
			FullRecord fullRecord = result.getFullRecord();
			if (fullRecord == null) {
				detail_contentmsg.setText(R.string.NO_DETAILED);
			} else {
				if (fullRecord.getFull() != null && !fullRecord.getFull().isEmpty()) {
					Map<String, String> mp_Full = fullRecord.getFull();
					//得到JOURNALID
					if(mp_Full.get("JOURNALID") != null){
						str_JOURNALID = mp_Full.get("JOURNALID");
						mp_Full.remove("JOURNALID");
					}
					numPage = mp_Full.get("PAGES");
					
					Iterator<String> iterator = mp_Full.keySet().iterator();
					while (iterator.hasNext()) {
						
						String name = iterator.next();
						
						String value = mp_Full.get(name);
						
						// ISSUEID is skipped; the other keys are labelled through
						// Detail_DataDicConst.codeNameMap, and a key with no entry is labelled
						// "null" by string concatenation.
						if("ISSUEID".equalsIgnoreCase(name)) {
							continue;
						}
						
						// Each entry becomes "【label】：value" followed by a blank line, in the
						// map's key iteration order; for example, PAGES with "12" adds its label
						// and "12".
						content +=  "【" + Detail_DataDicConst.codeNameMap.get(name) + "】：" + value + "\n\n";
						
					}
					
					detail_contentmsg.setText(content);
					
					// The add button is shown only when there is record content to display.
					button_jiarugouwuche.setVisibility(View.VISIBLE);
				} else {
					detail_contentmsg.setText(R.string.NO_DETAILED);
				}
			}
		} else if ("003".equals(sysCode)) {
			new ToastUtil(this).showToastFullyCustomizableTwo(R.string.CODE_003);
			detail_contentmsg.setText(R.string.NO_DETAILED);
		} else if ("004".equals(sysCode)) {
			new ToastUtil(this).showToastFullyCustomizableTwo(R.string.XITONGYICHANG);
			detail_contentmsg.setText(R.string.NO_DETAILED);
		} else {
			new ToastUtil(this).showToastFullyCustomizableTwo(R.string.INTENT_NO);

			detail_contentmsg.setText(R.string.NO_DETAILED);
		}
	}
	
}
