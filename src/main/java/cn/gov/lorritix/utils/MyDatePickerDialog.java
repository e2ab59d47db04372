/*
 * Passes the caller's theme and starting date unchanged to DatePickerDialog; as there, monthOfYear
 * counts from 0, so 0 is January.
 */
package cn.gov.lorritix.utils;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 使用调用者给定主题的日期选择框
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
	}
}
