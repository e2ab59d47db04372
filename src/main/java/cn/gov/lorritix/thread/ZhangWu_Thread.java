/*
 * Fetches a user's account figures from the server's getUserAccount endpoint on a background
 * thread, using the same timeout scheme as the login thread. A Timer sets timeOut and interrupts
 * the thread after ThreadTimeout, and a timed-out response is emptied. The message always carries
 * the caller's ZhangWu_Flag in what, so one handler can tell this reply apart from others. Its obj
 * is null for an empty or timed-out response, and otherwise an Accounting object from JsonTools.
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

public class ZhangWu_Thread extends Thread {

	private Handler handler;
	/**
	 * Echoed back unchanged as message.what; the thread gives it no other meaning.
	 */
	private int ZhangWu_Flag;
	private String userName;
	private String passWord;
    volatile boolean timeOut = false;  
    private Timer timer;  

	public ZhangWu_Thread(Handler handler, int ZhangWu_Flag, String userName,
			String passWord) {
		this.handler = handler;
		this.ZhangWu_Flag = ZhangWu_Flag;
		this.userName = userName;
		this.passWord = passWord;
	}

	@Override
	public void run() {
		String url_path = TDataDictConst.URL_PATH+"us/getUserAccount.do";
		Map<String, String> partmers = new HashMap<String, String>();
		// The parameter names differ from the login request (userid/password rather than id/pw),
		// so each endpoint must keep its own keys.
		partmers.put("userid", userName);
		partmers.put("password", passWord);
		timer=new Timer();  
		// 超时后中断线程，结果视为空
        timer.schedule(new TimerTask() {  
            public void run() {  
                timeOut = true;  
                ZhangWu_Thread.this.interrupt();
            }  
        }, TDataDictConst.ThreadTimeout);
        String strJson = HttpUtils.getJsonbyPost(url_path, partmers);
		// Cancelled before the flag is read, so the timer cannot fire between the check and the
		// send.
		timer.cancel();
		if (timeOut)
			strJson = "";
        
		Message message = Message.obtain();
		if (("").equals(strJson)) {
			message.what = ZhangWu_Flag;
			message.obj = null;
		} else {
			message.what = ZhangWu_Flag;
			// getZhangwuxinxi catches parse errors and still returns an object, so obj is non-null
			// even for malformed JSON; only its fields are left unset.
			message.obj = JsonTools.getZhangwuxinxi(strJson);
		}
		handler.sendMessage(message);
	}
}
