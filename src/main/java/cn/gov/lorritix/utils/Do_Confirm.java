/*
 * Callback with a single no-argument method, for code to run once a confirmation happens.
 */
package cn.gov.lorritix.utils;

/**
 * 自定义回调
 */
public interface Do_Confirm {
	public void doConfirm();
}
