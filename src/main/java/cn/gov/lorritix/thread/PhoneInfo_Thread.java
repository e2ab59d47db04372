/*
 * Reports device and app information to the server on a background thread and returns the raw
 * reply string through a Handler, tagged with PhoneInfo_Flag. Nothing is parsed here. A timer sets
 * timeOut and interrupts this thread, and a timed-out or empty reply comes back as obj null.
 */
package cn.gov.lorritix.thread;

import android.os.Handler;
import android.os.Message;

import cn.gov.lorritix.httputils.HttpUtils;
import cn.gov.lorritix.utils.TDataDictConst;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneInfo_Thread extends Thread {
	private Handler handler;
	private int PhoneInfo_Flag;
	private Timer timer;
	volatile boolean timeOut=false;
	private String sv;
	private String av;
	private String cv;
	private String imei;
	private String pu;


	public PhoneInfo_Thread(Handler handler,int PhoneInfo_Flag,String sv,String av,String cv,String imei,String pu){
		this.handler = handler;
		this.PhoneInfo_Flag=PhoneInfo_Flag;
		this.sv=sv;
		this.av=av;
		this.cv=cv;
		this.imei=imei;
		this.pu=pu;
	}

	public void run(){
		String url_path = "http://www.lorritix.gov.cn/nstlphone/count/ins.do";
		Map<String,String> partmers = new HashMap<String,String>();
		// Each value is sent under the same short key as its field name.
		partmers.put("sv", sv);
		partmers.put("av", av);
		partmers.put("cv", cv);
		partmers.put("imei", imei);
		partmers.put("pu", pu);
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
			message.obj = null;
			// what is set in both branches, so obj being null is the only sign of failure.
			message.what = PhoneInfo_Flag;
		} else {
			message.obj = strJson;
			message.what = PhoneInfo_Flag;
		}
		handler.sendMessage(message);
	}

}
