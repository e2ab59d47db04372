/*
 * Pages through a fixed list of views, using each view itself as its page key, so isViewFromObject
 * is a plain identity test and destroyItem removes the same view that instantiateItem added.
 */
package cn.gov.lorritix.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页卡适配器：页面就是给定的视图
 */
public class ViewPaperAdapter extends PagerAdapter {
	private List<View> listView;

	public ViewPaperAdapter(List<View> listView) {
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return listView.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * A view can have only one parent, so a view still attached elsewhere cannot be added here.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(listView.get(position), 0);
		return listView.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(listView.get(position));
	}
}
