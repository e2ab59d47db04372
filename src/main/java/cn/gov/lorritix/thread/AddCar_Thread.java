/*
 * Posts an add-to-cart request on a background thread and passes the
 * JsonTools.getDingdan_OneResult result to a Handler. A timer marks the call as timed out and
 * interrupts this thread. A timed-out or empty reply arrives as a message whose obj is null.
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

public class AddCar_Thread extends Thread{
	private String userName;
	private String passWord;
	private String seq;
	private String shujuku;
	private Handler handler;
	private Timer timer;
	/**
	 * The timer thread writes this and the worker thread reads it, hence volatile.
	 */
	volatile boolean timeOut=false;

	public AddCar_Thread(String userName,String passWord,String seq,String shujuku,Handler handler){
		this.handler = handler;
		this.passWord=passWord;
		this.seq=seq;
		this.shujuku=shujuku;
		this.userName=userName;
	}

	public void run(){
		String url_path = "http://www.lorritix.gov.cn/nstlphone/order/toCart.do";
		Map<String,String> partmers = new HashMap<String,String>();
		partmers.put("userid", userName);
		partmers.put("password", passWord);
		partmers.put("seq", seq);
		partmers.put("subDocType", shujuku);
		timer=new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timeOut = true;
				// TimerTask has no interrupt method, so this resolves to the enclosing thread's
				// interrupt, not the timer's.
				interrupt();
			}}, TDataDictConst.ThreadTimeout);
		String strJson = HttpUtils.getJsonbyPost(url_path, partmers);
		timer.cancel();
		if (timeOut) {
			strJson = "";
		}
		// what is never set, so the receiver can tell results apart only by obj.
		Message message = Message.obtain();
		if ("".equals(strJson)) {
			message.obj = null;
		} else {
			message.obj =  JsonTools.getDingdan_OneResult(strJson);
		}
		handler.sendMessage(message);
	}
}
