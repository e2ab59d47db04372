/*
 * Lists stored file paths by their file names alone, reusing list_item_localpdf rows; the public
 * listMap is the same list the caller passed in, so removals made through deleteOldsItem or
 * directly on the list are both seen by getView.
 */
package cn.gov.lorritix.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.lorritix.android.R;

import java.io.File;
import java.util.List;

/**
 * 本地文献列表，listMap 是文件路径
 */
public class LocalPDF_Adapter extends BaseAdapter {
	public List<String> listMap;
	private Activity context;

	public LocalPDF_Adapter(List<String> listMap, Activity context) {
		this.listMap = listMap;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listMap.size();
	}

	@Override
	public Object getItem(int position) {
		return listMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shows only the last part of the path: "/dir/sub/a.pdf" appears as "a.pdf".
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.list_item_localpdf, null);
		}
		((TextView) view.findViewById(R.id.wenxian_title)).setText(new File(listMap.get(position)).getName());
		return view;
	}

	/** 删除列表项 */
	public void deleteOldsItem(int position) {
		// Drops the path from the list only; the file on disk stays.
		listMap.remove(position);
	}
}
