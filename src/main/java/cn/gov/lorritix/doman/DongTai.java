/*
 * Serializable holder for a code and a news list of string maps, read through getters only, with
 * no setters.
 */
package cn.gov.lorritix.doman;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 通知列表：每条通知有 ID、TITLE、CREATETIME
 */
public class DongTai implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private List<Map<String, String>> news;

	public String getCode() {
		return code;
	}

	public List<Map<String, String>> getNews() {
		return news;
	}

}
