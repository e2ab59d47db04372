/*
 * Fetches one page of news items on a background thread, parses it with JsonTools.getDongTai and
 * posts the result to a Handler under DongTai_Flag. A timer sets timeOut and interrupts this
 * thread after TDataDictConst.ThreadTimeout, and a timed-out reply is dropped.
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

/**Nstl动态的Thread类
 */
public class NstlDongTai_Thread extends Thread{
	private Handler handler;
	private Timer timer;
	private int numofPage=15;//每页数量
	volatile boolean timeOut=false;
	private int DongTai_Flag;
	private int startPage;//开始页
	
	public NstlDongTai_Thread(Handler handler,int DongTai_Flag,int startPage){
		this.handler = handler;
		this.DongTai_Flag = DongTai_Flag;
		this.startPage=startPage;
	}
	
	public void run(){
		String url_path = "http://www.lorritix.gov.cn/nstlphone/news/newl.do";
		Map<String,String> partmers = new HashMap<String,String>();
		// Numbers go over the wire as decimal strings; for example, startPage 2 is sent as "2" and
		// the size as "15".
		partmers.put("page", startPage+"");
		partmers.put("size", numofPage+"");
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
		// An empty body means failure: obj is null, but what still carries DongTai_Flag.
		if ("".equals(strJson)) {
			message.what = DongTai_Flag;
			message.obj = null;
		} else {
			message.what = DongTai_Flag;
			message.obj =  JsonTools.getDongTai(strJson);
		}
		handler.sendMessage(message);
	}
}
