/*
 * Loads one order's detail on a background thread and posts the JsonTools.getDingdanDetail result
 * to a Handler. A timer bounds the request by setting timeOut and interrupting this thread. A
 * flagged or empty reply produces a message with obj null.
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

public class OrderDetail_Thread extends Thread{
	private String userName;
	private String passWord;
	private String doid;
	private String oid;
	private Handler handler;
	private int IS_DETAIL;
	private Timer timer;
	volatile boolean timeOut=false;
	
	public OrderDetail_Thread(String userName,String passWord,String doid,String oid,Handler handler,int IS_DETAIL){
		this.userName=userName;
		this.passWord=passWord;
		this.doid=doid;
		this.oid=oid;
		this.handler=handler;
		this.IS_DETAIL=IS_DETAIL;
	}
	
	public void run(){
			String url_path = "http://www.lorritix.gov.cn/nstlphone/order/full.do";
			Map<String,String> partmers = new HashMap<String,String>();
			// Here the credentials go under the short keys id and pw, not the userid and password
			// keys the cart requests use.
			partmers.put("id", userName);
			partmers.put("pw", passWord);
			partmers.put("doid", doid);
			partmers.put("oid", oid);
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timeOut = true;
					interrupt();
				}}, TDataDictConst.ThreadTimeout);
			String strJson = HttpUtils.getJsonbyPost(url_path, partmers);
			timer.cancel();
			if (timeOut) {
				strJson = "";
			}
			Message message = Message.obtain();
			if ("".equals(strJson)) {
				// what is assigned only on success. On failure it stays at 0 from
				// Message.obtain(), so the handler must recognise failure by obj or by that 0, not
				// by IS_DETAIL.
				message.obj = null;
			} else {
				message.obj = JsonTools.getDingdanDetail(strJson);
				message.what = IS_DETAIL;
			}
			handler.sendMessage(message);
	}
}
