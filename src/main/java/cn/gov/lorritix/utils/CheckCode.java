/*
 * Turns a server status code into a toast message and decides whether the user may go on. Each
 * known code shows its own string resource. U01 to U13, -300, -200 and -10 show their message and
 * return false. U14, 31, 33, 34, 36, 37 and 001 show their message and return true. Any other
 * code, including null, shows nothing and returns false.
 */
package cn.gov.lorritix.utils;

import android.app.Activity;

import cn.gov.lorritix.android.R;

public class CheckCode {
	public static boolean checkUser(Activity context, String code) {
		// Starts as false, so any code that no branch matches is rejected.
		boolean canLogin = false;
		// Calling equals on the constant keeps a null code from throwing; it simply matches no
		// branch.
		if ((TDataDictConst.RULESTATUS_U01).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U01);
		} else if ((TDataDictConst.RULESTATUS_U02).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U02);
		} else if ((TDataDictConst.RULESTATUS_U03).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U03);
		} else if ((TDataDictConst.RULESTATUS_U04).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U04);
		} else if ((TDataDictConst.RULESTATUS_U05).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U05);	
		} else if ((TDataDictConst.RULESTATUS_U06).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U06);
		} else if ((TDataDictConst.RULESTATUS_U07).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U07);
		} else if ((TDataDictConst.RULESTATUS_U08).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U08);
		} else if ((TDataDictConst.RULESTATUS_U09).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U09);
		} else if ((TDataDictConst.RULESTATUS_U10).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U10);
		} else if ((TDataDictConst.RULESTATUS_U11).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U11);
		} else if ((TDataDictConst.RULESTATUS_U12).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U12);
		} else if ((TDataDictConst.RULESTATUS_U13).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U13);
		} else if ((TDataDictConst.RULESTATUS_U14).equals(code)) {
			// U14 is the only code in the U series that still allows login.
			canLogin = true;
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U14);
		} else if ((TDataDictConst.RULESTATUS_31).equals(code)) {
			canLogin = true;
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U31);
		} else if ((TDataDictConst.RULESTATUS_33).equals(code)) {
			canLogin = true;
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U33);
		} else if ((TDataDictConst.RULESTATUS_34).equals(code)) {
			canLogin = true;
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U34);
		} else if ((TDataDictConst.RULESTATUS_36).equals(code)) {
			canLogin = true;
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U36);
		} else if ((TDataDictConst.RULESTATUS_37).equals(code)) {
			canLogin = true;
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_U37);
		} else if ((TDataDictConst.RULESTATUS_f300).equals(code)) {
			// The -300 and -200 codes use the CODE_ string resources rather than the
			// RULESTATUS_STRING ones, so renaming those resources must cover both sets.
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.CODE_3FFF);
		} else if ((TDataDictConst.RULESTATUS_f200).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.CODE_2FFF);
		} else if ((TDataDictConst.RULESTATUS_f10).equals(code)) {
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.RULESTATUS_STRING_F10);
		} else if ((TDataDictConst.RULESTATUS_001).equals(code)) {
			// 登录成功
			canLogin = true;
			// A new ToastUtil is built for every branch, so each call shows exactly one toast, or
			// none.
			new ToastUtil(context).showToastFullyCustomizableTwo(R.string.LOGINUSER_OK);
		}
		return canLogin;
	}
}
