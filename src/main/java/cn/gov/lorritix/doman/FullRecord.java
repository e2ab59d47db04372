/*
 * Serializable so that it may sit inside the Serializable Result.
 */
package cn.gov.lorritix.doman;

import java.io.Serializable;
import java.util.Map;

/**
 * 题录详情：字段代码到字段值
 */
public class FullRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, String> full;

	public Map<String, String> getFull() {
		return full;
	}

}
