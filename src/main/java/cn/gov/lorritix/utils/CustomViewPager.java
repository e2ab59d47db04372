/*
 * When swiping is turned off through setScanScroll(false), both touch methods return false before
 * reaching the ViewPager code, so drags never change pages and the events pass on to other views;
 * page changes made from code still work.
 */
package cn.gov.lorritix.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭滑动的 ViewPager
 */
public class CustomViewPager extends ViewPager {

	private boolean isCanScroll = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		return isCanScroll && super.onInterceptTouchEvent(arg0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		return isCanScroll && super.onTouchEvent(arg0);
	}
}
