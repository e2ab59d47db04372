/*
 * Shows cart orders as list rows: getView fills a reused or newly inflated file_row from the order
 * at that position, and deleteOldsItem removes from the very list the caller passed in, because
 * the adapter keeps that reference and not a copy.
 */
package cn.gov.lorritix.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.lorritix.android.R;
import cn.gov.lorritix.doman.Order;

import java.util.List;

/**
 * 购物车列表
 */
public class CarAdapter extends BaseAdapter {
	private List<Order> list;
	private Activity context;

	public CarAdapter(List<Order> list, Activity context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * For an order of 6 pages priced 5.00, the second line reads "页数：6    价格：5.00元".
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.file_row, null);
		}
		Order order = list.get(position);
		((TextView) view.findViewById(R.id.gouwu_title)).setText(order.getTitle());
		((TextView) view.findViewById(R.id.gouwu_yeshujiaqian)).setText("页数：" + order.getPagNum()
				+ "    价格：" + order.getPridce() + "元");
		return view;
	}

	/** 删除列表项 */
	public void deleteOldsItem(int position) {
		// Only the list changes; rows on screen update after notifyDataSetChanged is called.
		list.remove(position);
	}
}
