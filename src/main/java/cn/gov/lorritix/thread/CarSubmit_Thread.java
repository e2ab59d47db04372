/*
 * Submits the cart and the contact details as one form POST on a background thread and reports
 * back through a Handler. The reply is passed on as the raw string, unparsed, and tagged with
 * Car_Flag. A timeout or a failed request yields obj null with the same tag. The timer works as in
 * the other request threads: it sets timeOut and interrupts this thread, and a flagged reply is
 * thrown away even if a body arrived.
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

public class CarSubmit_Thread extends Thread{
	private Handler handler;
	private Timer timer;
	volatile boolean timeOut=false;
	private String userName;
	private int Car_Flag;
	private String passWord;
	private String jsonList;
	private String isUpdate;
	private String lianxirenStr;
	private String lianxidizhiStr;
	private String youbianStr;
	private String dianhuaStr;
	private String chuanzhenStr;
	private String dianziyoujianStr;
	private String yonghuliuyanStr;


	public CarSubmit_Thread(Handler handler,int Car_Flag,String userName,String passWord,String jsonList,String isUpdate,String lianxirenStr,
			String lianxidizhiStr,String youbianStr,String dianhuaStr,String chuanzhenStr,String dianziyoujianStr,String yonghuliuyanStr){
		this.handler = handler;
		this.Car_Flag = Car_Flag;
		this.userName=userName;
		this.passWord = passWord;
		this.jsonList=jsonList;
		this.isUpdate=isUpdate;
		this.lianxirenStr=lianxirenStr;
		this.lianxidizhiStr=lianxidizhiStr;
		this.youbianStr=youbianStr;
		this.dianhuaStr=dianhuaStr;
		this.chuanzhenStr=chuanzhenStr;
		this.dianziyoujianStr=dianziyoujianStr;
		this.yonghuliuyanStr=yonghuliuyanStr;
	}

	public void run(){
		String url_path = "http://www.lorritix.gov.cn/nstlphone/order/submitOrder.do";
		Map<String,String> partmers = new HashMap<String,String>();
		partmers.put("userid", userName);
		partmers.put("password", passWord);
		// cartlist carries jsonList exactly as the caller built it.
		partmers.put("cartlist", jsonList);
		partmers.put("un", lianxirenStr);
		partmers.put("addr", lianxidizhiStr);
		partmers.put("pc", youbianStr);
		partmers.put("phone", dianhuaStr);
		partmers.put("fax", chuanzhenStr);
		partmers.put("email", dianziyoujianStr);
		partmers.put("memo", yonghuliuyanStr);
		partmers.put("isUpdate", isUpdate);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timeOut = true;
				// This calls the enclosing thread's interrupt, because the anonymous TimerTask has
				// no method of that name.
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
			// what is Car_Flag in both branches, so the receiver must check obj for null to detect
			// failure.
			message.what = Car_Flag;
		} else {
			message.obj=strJson;
			message.what = Car_Flag;
		}
		handler.sendMessage(message);
	}

}
