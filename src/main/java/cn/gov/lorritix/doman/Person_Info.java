/*
 * Holds a code and a map named addr, both readable only through getters.
 */
package cn.gov.lorritix.doman;

import java.util.Map;

/**
 * 登录返回的用户信息
 */
public class Person_Info {

	private String code;

	private Map<String, String> addr;

	public String getCode() {
		return code;
	}

	public Map<String, String> getAddr() {
		return addr;
	}

}
