/*
 * Holds a static map from record field codes, as uppercase keys, to the labels shown for them. The
 * map is filled once by the static block when the class first loads. Lookups match keys exactly,
 * so an unknown code gives null. A few codes, such as YEAR and HOLDINGTIME, map to the same text
 * as their key.
 */
package cn.gov.lorritix.utils;

import java.util.HashMap;
import java.util.Map;

public class Detail_DataDicConst {
	/**
	 * Public and mutable, so one map is shared by every caller, and a put anywhere changes labels
	 * for all of them.
	 */
	public static final Map<String, String> codeNameMap = new HashMap<String, String>();
	static {
		// Order does not matter here, since a HashMap keeps no insertion order. A key put twice
		// keeps only its last label.
		codeNameMap.put("ISSUE", "期");
		codeNameMap.put("AUTHOR", "作者");
		codeNameMap.put("SEQNO", "id");
		codeNameMap.put("PAGEEND", "止页");
		codeNameMap.put("YEAR", "YEAR");
		codeNameMap.put("PUBLISHER", "出版者");
		codeNameMap.put("MAJOR", "研究专业");
		codeNameMap.put("PUBLISHPLACE", "出版地");
		codeNameMap.put("ABSTRACT", "文摘");
		codeNameMap.put("MC", "专利分类号");
		codeNameMap.put("CONFERENCENAME", "会议名称");
		codeNameMap.put("TIME", "日期");
		codeNameMap.put("RNO", "报告号");
		codeNameMap.put("HOSTEDITOR", "文献编者");
		codeNameMap.put("HOSTTITLE", "文献名称");
		codeNameMap.put("PAGESTART", "起页");
		codeNameMap.put("CLC", "分类号");
		codeNameMap.put("CONFERENCEPLACE", "会议地点");
		codeNameMap.put("PUBYEAR", "年");
		codeNameMap.put("FIELDCODE", "VIEWFIELDNAME");
		codeNameMap.put("PAGES", "总页数");
		codeNameMap.put("EISBN", "EISBN号");
		codeNameMap.put("MANUFACTORY", "制造商");
		codeNameMap.put("ARGUEDATE", "授予年");
		codeNameMap.put("URN", "URN标识");
		codeNameMap.put("KEYWORD", "主题(关键词)");
		codeNameMap.put("ISBN", "ISBN号");
		codeNameMap.put("CONFERENCEDATE", "会议时间");
		codeNameMap.put("ISSN ", "ISSN");
		codeNameMap.put("OFFER", "授予单位");
		codeNameMap.put("LIBNUM", "馆藏号");
		codeNameMap.put("STRANDARDCODE", "标准号");
		codeNameMap.put("CONFERENCENO", "会议届次");
		codeNameMap.put("DEGREE", "学位");
		codeNameMap.put("AUTHORNAME", "作者姓名");
		codeNameMap.put("TITLEENG", "英文标准名称");
		codeNameMap.put("OTHERTITLE", "副题名");
		codeNameMap.put("CORPORATE", "公司");
		codeNameMap.put("HOLDINGTIME", "HOLDINGTIME");
		codeNameMap.put("VOLUME", "卷");
		codeNameMap.put("PN", "公开号");
		codeNameMap.put("INSTITUTE", "研究单位");
		codeNameMap.put("RESEACHINTEREST", "研究方向");
		codeNameMap.put("ISSN", "ISSN");
		codeNameMap.put("PYEAR", "出版年");
		codeNameMap.put("PD", "公开日期");
		codeNameMap.put("JTITLE", "刊名");
		codeNameMap.put("LIBCODE", "馆藏单位");
		codeNameMap.put("TITLE", "题名");
	}
}
