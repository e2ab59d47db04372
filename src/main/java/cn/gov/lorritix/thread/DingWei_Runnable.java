/*
 * When run, smoothly scrolls the given horizontal toolbar to the x offset position, with y fixed
 * at 0.
 */
package cn.gov.lorritix.thread;

import android.widget.HorizontalScrollView;

/**
 * 给定位写的一个线程类
 */
public class DingWei_Runnable implements Runnable{
	private int position;
	private HorizontalScrollView toolbar;

	public DingWei_Runnable(HorizontalScrollView toolbar,int position){
		this.toolbar = toolbar;
		this.position=position;
	}
	@Override
	public void run() {
		toolbar.smoothScrollTo(position, 0);
	}

}
