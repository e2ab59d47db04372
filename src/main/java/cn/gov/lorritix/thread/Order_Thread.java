/*
 * Fetches one page of the user's order list on a background thread, filtered by the given start,
 * end and status strings. The reply is parsed by JsonTools.getDingdanList and posted to a Handler
 * under Order_Flag. obj is null when the timer fired first or no body came back. The timer sets
 * timeOut and interrupts this thread after TDataDictConst.ThreadTimeout.
 */
package cn.gov.lorritix.thread;

import android.os.Handler;
import android.os.Message;

import cn.gov.lorritix.httputils.HttpUtils;
import cn.gov.lorritix.utils.JsonTools;
import cn.gov.lorritix.utils.TDataDictConst;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Order_Thread extends Thread {
	private Handler handler;
	private int Order_Flag;
	private Timer timer;
	private int numofPage = 15;
	private int startPage;
	private String userName;
	private String passWord;
	private String str_begin;
	/**
	 * Nothing assigns this after initialisation, so the t field is always sent as an empty string.
	 */
	private String biaotiStr = "";
	private String str_end;
	private String dingdanzhuangtai;
	volatile boolean timeOut = false;

	public Order_Thread(Handler handler, int Order_Flag, int startPage,
			String userName, String passWord, String str_begin,
			String str_end, String dingdanzhuangtai) {
		this.startPage = startPage;
		this.userName=userName;
		this.passWord=passWord;
		this.str_begin=str_begin;
		this.str_end=str_end;
		this.dingdanzhuangtai=dingdanzhuangtai;
		this.handler = handler;
		this.Order_Flag = Order_Flag;
	}

	public void run() {
		String url_path = "http://www.lorritix.gov.cn/nstlphone/order/simple.do";
		Map<String, String> partmers = new HashMap<String, String>();
		partmers.put("id", userName);
		partmers.put("pw", passWord);
		partmers.put("sd", str_begin);
		partmers.put("ed", str_end);
		partmers.put("s", dingdanzhuangtai);
		partmers.put("t", biaotiStr);
		partmers.put("page", startPage + "");
		// The page size is fixed at 15, so the caller only picks the page; for example, page 3
		// asks for the third block of 15 rows.
		partmers.put("size", numofPage + "");
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timeOut = true;
				interrupt();
			}
		}, TDataDictConst.ThreadTimeout);
		String strJson = HttpUtils.getJsonbyPost(url_path, partmers);
		timer.cancel();
		if (timeOut) {
			strJson = "";
		}
		Message message = Message.obtain();
		if ("".equals(strJson)) {
			message.what = Order_Flag;
			message.obj = null;
		} else {
			message.what = Order_Flag;
			message.obj =  JsonTools.getDingdanList(strJson);
		}
		handler.sendMessage(message);
	}
}
