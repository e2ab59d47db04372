/*
 * Application subclass that holds session state shared by every activity through getApplication():
 * login name and password, frame sizes, a page flag, a cart list and download bookkeeping. The
 * collections are created eagerly, so their getters never return null unless a setter is passed
 * null. The getters return the live collections rather than copies, so any caller that changes
 * them changes the shared state.
 */
package cn.gov.lorritix.doman;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfo extends Application {

	private List<Order> list_gouwuche = new ArrayList<Order>();

	private String userName;

	private String passWord;

	private int frameWith;

	private int frameHeith;

	/**
	 * Set to 3 by Update and to 0 by UserLogin on Back.
	 */
	private int pagFlag = 0;
	
	/**
	 * Keyed by string, so putting the same key again replaces the earlier bean.
	 */
	private Map<String, DownLoadBean> downLoadBeans = new HashMap<String, DownLoadBean>();

	private List<String> downNames = new ArrayList<String>();
	
	public List<String> getDownNames() {
		return downNames;
	}

	public void setDownNames(List<String> downNames) {
		this.downNames = downNames;
	}

	public Map<String, DownLoadBean> getDownLoadBeans() {
		return downLoadBeans;
	}

	public void setDownLoadBeans(Map<String, DownLoadBean> downLoadBeans) {
		this.downLoadBeans = downLoadBeans;
	}

	public int getPagFlag() {
		return pagFlag;
	}

	public void setPagFlag(int pagFlag) {
		this.pagFlag = pagFlag;
	}

	public int getFrameHeith() {
		return frameHeith;
	}

	public void setFrameHeith(int frameHeith) {
		this.frameHeith = frameHeith;
	}

	public int getFrameWith() {
		return frameWith;
	}

	public void setFrameWith(int frameWith) {
		this.frameWith = frameWith;
	}

	public List<Order> getList_gouwuche() {
		return list_gouwuche;
	}

	public void setList_gouwuche(List<Order> list_gouwuche) {
		this.list_gouwuche = list_gouwuche;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * UserLogin sets this to the name the user typed.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	/**
	 * Holds the password from the login reply, not the typed one.
	 */
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

}
