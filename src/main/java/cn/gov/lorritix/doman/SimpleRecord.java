/*
 * Plain bean that pairs a seq string with a list of display lines, each with a getter and a
 * setter.
 */
package cn.gov.lorritix.doman;

import java.util.List;

/**
 * 检索结果中的一条简单题录：seq 和显示用的几行文字
 */
public class SimpleRecord {

	private String seq;

	private List<String> simple;

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public List<String> getSimple() {
		return simple;
	}

	public void setSimple(List<String> simple) {
		this.simple = simple;
	}

}
