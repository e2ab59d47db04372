/*
 * Shows a paged news list. The first page arrives as a serialized DongTai in the starting intent,
 * and further pages are fetched by NstlDongTai_Thread, whose result comes back as a Message to the
 * handler. The load-more footer, the startPage counter and the adapter's list are shared between
 * the button listener and the handler, which adds rows, trims old ones and decides whether the
 * footer shows. Tapping a row opens that item's page in a browser, built from its ID field. Back
 * returns to Activity_Main.
 */
package cn.gov.lorritix.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.lorritix.doman.DongTai;
import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.thread.NstlDongTai_Thread;
import cn.gov.lorritix.utils.DialogUtils;
import cn.gov.lorritix.utils.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * 国家科技文献中心动态
 *
 */
public class NstlDongTai extends Activity {
	
	private ListView list_dongtai;
	private DongTai dongTai;
	
	private MyListAdapter adapter;
	private Button loadMoreButton;// 加载更多按钮 
	private View loadMoreView;//加载更多
	/**
	 * Page of the most recent request. It is raised before a fetch and lowered again by the
	 * handler when that page fails, so a retry asks for the same page.
	 */
	private int startPage = 1;//起始页为第一页
	/**
	 * Passed to every NstlDongTai_Thread and only set at its declaration.
	 */
	private int DongTai_Flag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongzhiliebiao);
		
		
		list_dongtai = (ListView) findViewById(R.id.list_tongzhi);
		
		
		Bundle bundle = getIntent().getExtras();
		if (null !=bundle) {
			dongTai = (DongTai) bundle.getSerializable("dongTai");
		}
		
		loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.button_loadmore);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The footer is hidden while a page loads so it cannot be pressed twice. The
				// handler shows it again once the list holds 15 or more rows, or when the page
				// could not be had.
				loadMoreView.setVisibility(View.GONE);
				DialogUtils.showDialog(NstlDongTai.this, R.string.MAIN_M1);
				startPage++;
				new NstlDongTai_Thread(handler, DongTai_Flag, startPage).start();
			}
		});
		adapter = new MyListAdapter(dongTai.getNews());
		
		// Fifteen rows is taken as a full first page, so only then is the footer added; a shorter
		// first list gets no load-more control.
		if (adapter.getCount()>=15) {//如果datalist的数量到达15的时候
            list_dongtai.addFooterView(loadMoreView);//加载更多
        }
		
		list_dongtai.setAdapter(adapter);
		list_dongtai.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row data are maps, and the ID entry completes the news URL.
				String ID = (String)((Map) adapter.getItem(position)).get("ID");
				String url = "http://www.lorritix.gov.cn/NSTL/facade/news/newsInfo.do?act=toNewsContent&id="+ID;
				Uri uri = Uri.parse(url); 
				Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
				startActivity(intent); 
				
			}
		});
	}
	
	/**
	 * 数据显示列表
	 *
	 */
	class MyListAdapter extends BaseAdapter {
		/**
		 * The adapter keeps the list it is given and changes it in place.
		 */
		List<Map<String, String>> news;

		public MyListAdapter(List<Map<String, String>> news) {
			this.news = news;
		}
		
		public void clearList() { 
            news.clear(); 
			}

		@Override
		public int getCount() {
			return news.size();
		}

		@Override
		public Object getItem(int position) {
			return news.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.dongtai_list_item, null);
			}

			// The view named newstime gets the title, and newscontent gets the creation time.
			TextView tvTitle = (TextView) convertView.findViewById(R.id.newstime);
			tvTitle.setText(news.get(position).get("TITLE"));

			TextView tvContent = (TextView) convertView.findViewById(R.id.newscontent);
			tvContent.setText(news.get(position).get("CREATETIME"));
			
			return convertView;
		}

		public void addNewsItem(Map<String, String> oneNews) {
			news.add(oneNews);
		}
		
		public void deleteOldsItem(int index){
			news.remove(index);
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogUtils.dismissDialog(NstlDongTai.this);
			// A page that could not be had gives its page number back and shows the footer again,
			// so the same page can be asked for once more.
			if (msg.obj == null || !"001".equals(((DongTai) msg.obj).getCode())) {
				startPage--;
				loadMoreView.setVisibility(View.VISIBLE);
			}
			if (msg.obj==null) {
				new ToastUtil(NstlDongTai.this).showToastFullyCustomizableTwo(R.string.INTENT_NO);
			}else{
				DongTai dongTai = (DongTai)msg.obj;
				String dongTai_Code = dongTai.getCode();
				if ("001".equals(dongTai_Code)) {
					// Keeps the list bounded: with 30 or more rows the oldest 15 are dropped
					// before the new page is added, so 30 rows plus a 15-row page leave 30.
					if (adapter.getCount() >= 30) {
						for (int i = 0; i < 15; i++) {
							adapter.deleteOldsItem(0);
						}
					}
					for (int i = 0; i <  dongTai.getNews().size(); i++) {
						Map<String, String> oneNews = dongTai.getNews().get(i);
						adapter.addNewsItem(oneNews);
					}
					adapter.notifyDataSetChanged();
					// Moves to row 13, so the view sits near the end of the older rows rather than
					// jumping to the top.
					list_dongtai.setSelection(13);
					if (adapter.getCount()>=15) {
						loadMoreView.setVisibility(View.VISIBLE);
					}
					// An empty page hides the footer even if the 15-row check above has just shown
					// it.
					if (dongTai.getNews().size() == 0) {
						new ToastUtil(NstlDongTai.this).showToastFullyCustomizableTwo(R.string.SERACH_S3);
						loadMoreView.setVisibility(View.GONE);
					}
				}else if ("003".equals(dongTai_Code)) {
					new ToastUtil(NstlDongTai.this).showToastFullyCustomizableTwo(R.string.CODE_003);
				}else if ("004".equals(dongTai_Code)) {
					new ToastUtil(NstlDongTai.this).showToastFullyCustomizableTwo(R.string.XITONGYICHANG);
				}
			}
		}
	};
	
	/**
	 * Same Back handling as the other list screens: page flag 3, then Activity_Main, then finish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			((UserInfo) getApplication()).setPagFlag(3);
			Intent intent = new Intent();
			intent.setClass(NstlDongTai.this, Activity_Main.class);
			startActivity(intent);
			finish();
			return bRet;
		}
		return super.onKeyDown(keyCode, event);
	}
}
