/*
 * Returns the date that lies a given number of days from a given year, month and day, formatted as
 * yyyy-MM-dd.
 */
package cn.gov.lorritix.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {
	/**
	 * 返回特定间隔的时间
	 * */
	public static String getDateBynewDay(int tempYear, int tempMonth, int tempDay, int day) {
		Calendar ca = Calendar.getInstance();
		// Calendar months start at zero: day 31 of month 0 plus 1 rolls over to day 1 of month 1.
		// A negative day moves backwards.
		ca.set(tempYear, tempMonth, tempDay);
		ca.add(Calendar.DATE, day);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(ca.getTime());
	}
}
