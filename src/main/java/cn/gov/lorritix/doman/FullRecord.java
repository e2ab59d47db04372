package cn.gov.lorritix.doman;

import java.util.Map;

/**
 * 题录详情：字段代码到字段值
 */
public class FullRecord {

	private Map<String, String> full;

	public Map<String, String> getFull() {
		return full;
	}

}
