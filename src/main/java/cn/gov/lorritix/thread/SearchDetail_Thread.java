/*
 * Fetches the full record for one search result on a background thread, parses it with
 * JsonTools.getResultFull and posts it to a Handler. A timer sets timeOut and interrupts this
 * thread, and a late or empty reply yields obj null.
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

public class SearchDetail_Thread extends Thread{
	private String userName;
	private String seq;
	private String shujuku;
	private Handler handler;
	private int IS_Detail;
	private Timer timer;
	volatile boolean timeOut=false;
	public SearchDetail_Thread(Handler handler,int IS_Detail,String userName, String seq,String shujuku){
		this.userName=userName;
		this.seq=seq;
		this.shujuku=shujuku;
		this.handler=handler;
		this.IS_Detail=IS_Detail;
	}

	public void run(){
		String url_path = "http://www.lorritix.gov.cn/nstlphone/se/full.do";
		Map<String,String> partmers = new HashMap<String,String>();
		partmers.put("id", userName);
		// seq and shujuku go out as k and y, the same keys Search_Thread uses for its search term
		// and database value.
		partmers.put("k", seq);
		partmers.put("y", shujuku);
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
		} else {
			message.obj = JsonTools.getResultFull(strJson);
		}
		// This is set after the branch, so both outcomes carry IS_Detail.
		message.what = IS_Detail;
		handler.sendMessage(message);
	}
}
