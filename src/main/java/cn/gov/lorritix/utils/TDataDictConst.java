/*
 * Collects constants shared across the app: network timeouts in milliseconds, server base paths,
 * the toast duration, and the status codes the server returns. The codes are kept as strings
 * because they are compared with equals against the code text in responses, in CheckCode and
 * JsonTools.
 */
package cn.gov.lorritix.utils;

/***
 * 说明： 验证规则枚举
 * */
public class TDataDictConst {
	/**
	 * These are in milliseconds: a read timeout of 5000, a connect timeout of 2000, and 7000 for
	 * the worker threads' Timer. That last figure equals the connect and read timeouts added
	 * together.
	 */
	public static final int SoTimeout = 5 * 1000;//访问超时时间
	public static final int ConnectionTimeout = 2 * 1000; // 连接超时时间
	public static final int ThreadTimeout = 7 * 1000;//访问超时时间
	public static final String APK_VERIFICATION_PATH = "http://www.docservice.example/mobile/updateinfo.xml";
	/**
	 * Endpoint names are appended directly, as in URL_PATH + "us/getUser.do", so this must keep
	 * its trailing slash.
	 */
	public static final String URL_PATH = "http://www.docservice.example/mobile/";
	/**
	 * Passed to Toast.makeText as the duration argument by ToastUtil.
	 */
	public static final int TOST_TIME = 2000; //显示提示时间

	public static final String RULESTATUS_BANK = "";
	/**
	 * Negative codes are still strings, so "-300" matches only that exact text, not a parsed
	 * number.
	 */
	public static final String RULESTATUS_f300 = "-300";
	public static final String RULESTATUS_f200 = "-200";
	public static final String RULESTATUS_f100 = "-100";
	public static final String RULESTATUS_f10 = "-10";
	public static final String RULESTATUS_f1 = "-1";

	public static final String RULESTATUS_003 = "003"; //过滤词
	public static final String RULESTATUS_004 = "004"; //必须存在
	public static final String RULESTATUS_005 = "005"; //值匹配

	public static final String RULESTATUS_U01 = "U01";
	public static final String RULESTATUS_U02 = "U02";
	public static final String RULESTATUS_U03 = "U03";
	public static final String RULESTATUS_U04 = "U04";
	public static final String RULESTATUS_U05 = "U05";
	public static final String RULESTATUS_U06 = "U06";
	public static final String RULESTATUS_U07 = "U07";
	public static final String RULESTATUS_U08 = "U08";
	public static final String RULESTATUS_U09 = "U09";
	public static final String RULESTATUS_U10 = "U10";
	public static final String RULESTATUS_U11 = "U11";
	public static final String RULESTATUS_U12 = "U12";
	public static final String RULESTATUS_U13 = "U13";
	
	public static final String RULESTATUS_U14 = "U14";
	/**
	 * JsonTools also compares against the literal "001", so changing this value alone would not
	 * change the list parsers.
	 */
	public static final String RULESTATUS_001 = "001";
	public static final String RULESTATUS_02 = "02";

	/**
	 * In CheckCode these codes, like U14 and 001, return true and let login go on.
	 */
	public static final String RULESTATUS_31 = "31";
	public static final String RULESTATUS_33 = "33";
	public static final String RULESTATUS_34 = "34";
	public static final String RULESTATUS_36 = "36";
	public static final String RULESTATUS_37 = "37";

	public static final String RULESTATUS_BUY0 = "0";
	public static final String RULESTATUS_BUY1 = "1";

}
