/*
 * Backs a list view of SimpleRecord entries, where each row inflates list_item and shows the
 * record's first two getSimple() strings as title and content. The adapter keeps the caller's list
 * itself, so clearList, addNewsItem and deleteOldsItem change what getCount and getView return.
 * None of these methods calls notifyDataSetChanged, so the caller must refresh the view after
 * changing the list.
 */
package cn.gov.lorritix.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.lorritix.android.R;
import cn.gov.lorritix.doman.SimpleRecord;

import java.util.List;

public class SerachResult_Adapter extends BaseAdapter{
	public List<SimpleRecord> listSimple;
	Activity context;
	
	public SerachResult_Adapter(List<SimpleRecord> listSimple, Activity context) {
		super();
		this.listSimple = listSimple;
		this.context = context;
	}
	public void clearList(){
		listSimple.clear();
	}
	@Override
	public int getCount() {
		return this.listSimple.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listSimple.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever an earlier item is removed.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if(view == null){
			 // A row is inflated only when no recycled view is offered; a reused row has both
			 // texts overwritten below.
			 view = context.getLayoutInflater().inflate(R.layout.list_item, null);
		}
			//获得控件实例化对象
		TextView tvTitle = (TextView)view.findViewById(R.id.newstitle);
		// Each record must hold at least two strings in getSimple(): index 0 is the title and
		// index 1 is the content.
		tvTitle.setText(this.listSimple.get(position).getSimple().get(0));
		TextView tvContent = (TextView)view.findViewById(R.id.newscontent);
		tvContent.setText(this.listSimple.get(position).getSimple().get(1));
		return view;
	}
	
	
	/**
	 * 添加新列表项
	 * @param simpleRecord
	 */
	public void addNewsItem(SimpleRecord simpleRecord){
		listSimple.add(simpleRecord);
	}
	
	/**
	 * 删除老列表项
	 * @param position
	 */
	public void deleteOldsItem(int position){
		listSimple.remove(position);
	}
}
