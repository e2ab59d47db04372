/*
 * Posts the user name and password to the server's getUser endpoint on a background thread and
 * passes the parsed account object to the caller's Handler. A Timer started just before the
 * request sets timeOut and interrupts this thread once ThreadTimeout has passed. If that flag is
 * set when the request returns, the response is thrown away. The message then carries null for an
 * empty or timed-out response, and otherwise the Person_Info built by JsonTools.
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

public class UserLogin_Thread extends Thread{
	
	private Handler handler;
	private String userName;
	private String passWord;
    /**
     * Volatile because the Timer's own thread writes it while this thread reads it after the
     * request returns.
     */
    volatile boolean timeOut = false;  
    private Timer timer;  
	
	public UserLogin_Thread(String userName, String passWord, Handler handler) {
		this.userName = userName;
		this.passWord = passWord;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		String url_path = TDataDictConst.URL_PATH + "us/getUser.do";
		Map<String, String> partmers = new HashMap<String, String>();
		partmers.put("id", userName);
		partmers.put("pw", passWord);
		timer=new Timer();  
		// 超时后中断线程，结果视为空
        timer.schedule(new TimerTask() {  
            public void run() {  
                timeOut = true;  
                UserLogin_Thread.this.interrupt();
            }  
        }, TDataDictConst.ThreadTimeout);
        String strJson = HttpUtils.getJsonbyPost(url_path, partmers);
		// Cancelling straight after the request returns stops a late timer task from setting the
		// flag or interrupting the thread after the result is already in.
		timer.cancel();
		// A timeout wins even if a response came back, so a slow reply is treated the same as no
		// reply.
		if (timeOut)
			strJson = "";
		Message message = Message.obtain();
		// The constant is on the left, so this test cannot throw on a null response; a null
		// response goes on to the parser instead.
		if (("").equals(strJson)) {
			message.obj = null;
		} else {
			message.obj = JsonTools.getPerson_Info(strJson);
		}
		// Only obj is set here, so the receiving handler sees what as 0 and tells results apart
		// only by null or non-null obj.
		handler.sendMessage(message);
	}

}
