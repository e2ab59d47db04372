/*
 * Runs a paged keyword search on a background thread. It posts the search term, the selected
 * database value, the page number and a fixed page size of 15. The reply is parsed by
 * JsonTools.getResultSimple and the result goes to a Handler under Search_Flag. As in the other
 * request threads, a timer sets timeOut and interrupts this thread, and a timed-out or empty reply
 * is delivered as obj null.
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

/**搜索filter中数据库名称和输入框的子线程
 */
public class Search_Thread extends Thread {
	private Handler handler;
	private Timer timer;
	/**
	 * This is held in a field, but run assigns it before reading it, so the initial empty value
	 * never reaches the handler.
	 */
	private String strJson="";
	private int Search_Flag;
	private int startPage;
	private int numofPage=15;
	private String zdjsc;
	private String shujuku_name;//spinner被选项的value
	volatile boolean timeOut=false;
	/**构造器
	 * @param zdjsc 输入框里的检索词内容
	 * @param shujuku_name 对应的值
	 * @param Search_Flag 控制是重新加载还是加载更多的唯一标识
	 * @param startPage 页码
	 */
	public Search_Thread(Handler handler,int Search_Flag,String zdjsc,String shujuku_name,int startPage){
		this.zdjsc=zdjsc;
		this.shujuku_name=shujuku_name;
		this.startPage=startPage;
		this.handler=handler;
		this.Search_Flag=Search_Flag;
	}
	
	public void run(){
		Message message = Message.obtain();
		String url_path = "http://www.lorritix.gov.cn/nstlphone/se/list.do";
		Map<String,String> partmers = new HashMap<String,String>();
		partmers.put("k", zdjsc);
		partmers.put("y", shujuku_name);
		partmers.put("p", startPage+"");
		partmers.put("n", numofPage+"");
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timeOut = true;
				interrupt();
			}}, TDataDictConst.ThreadTimeout);
		
		strJson = HttpUtils.getJsonbyPost(url_path, partmers);
		timer.cancel();
		if (timeOut) {
			strJson = "";
		}
		if("".equals(strJson)){
			message.obj = null;
			message.what = Search_Flag;
		}else{
			message.obj = JsonTools.getResultSimple(strJson);
			message.what = Search_Flag;
		}
		handler.sendMessage(message);
	}
}
