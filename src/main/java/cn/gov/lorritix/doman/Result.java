/*
 * Uses one shape for several server replies; fields left unset keep Java defaults: null for both
 * lists and fullRecord, and 0 for count.
 */
package cn.gov.lorritix.doman;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回的结果：检索列表、题录详情、订单列表和订单详情共用
 */
public class Result implements Serializable {
	/**
	 * Fixed at 1, so serialized instances stay readable as long as the fields keep compatible
	 * types.
	 */
	private static final long serialVersionUID = 1L;

	private String code;

	private int count;

	private List<SimpleRecord> simpleRecord;

	private List<Map<String, String>> list;

	private FullRecord fullRecord;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<SimpleRecord> getSimpleRecord() {
		return simpleRecord;
	}

	public void setSimpleRecord(List<SimpleRecord> simpleRecord) {
		this.simpleRecord = simpleRecord;
	}

	public List<Map<String, String>> getList() {
		return list;
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}

	public FullRecord getFullRecord() {
		return fullRecord;
	}

}
