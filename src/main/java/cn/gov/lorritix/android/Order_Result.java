/*
 * Shows a paged list of orders handed over by the launching screen through
 * Data_Middle.Order_LisMap and the intent extras, and lets the user open an order's detail or
 * start a download of its document. Load-more taps and row taps start worker threads
 * (Order_Thread, OrderDetail_Thread) that reply through the handler, which uses msg.what to decide
 * whether to append rows or open Order_Detail. Download progress is kept in the application's
 * DownLoadBean map, and a broadcast receiver reloads that map and redraws the list. Row clicks,
 * download clicks and handler replies share the fields oid, doid, CDOWN, file_Path, file_Name and
 * fileSize, which each accepted click overwrites before they are read.
 */
package cn.gov.lorritix.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.lorritix.doman.Data_Middle;
import cn.gov.lorritix.doman.DownLoadBean;
import cn.gov.lorritix.doman.Result;
import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.service.DownloadService;
import cn.gov.lorritix.thread.OrderDetail_Thread;
import cn.gov.lorritix.thread.Order_Thread;
import cn.gov.lorritix.utils.AlertDialogUtil;
import cn.gov.lorritix.utils.DialogUtils;
import cn.gov.lorritix.utils.Do_Confirm;
import cn.gov.lorritix.utils.FileUtils;
import cn.gov.lorritix.utils.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单查询结果页面
 */
public class Order_Result extends Activity implements OnClickListener {

	/**
	 * Set in onCreate to the most recently created instance of this screen.
	 */
	public static Activity instance;
	private String dingdanzhuangtaihanzi = "";//订单状态  汉字展示在界面上
	private static TextView dingdanmiaoshu,//订单简要描述
	dingdanjiansuoshu;//订单检索数
	private ListView list_view;
	/**
	 * Static and replaced in every onCreate; the handler and the row listeners reach the rows
	 * through it.
	 */
	public static PaginationAdapter adapter;//适配器
	private View loadMoreView;
	private Button loadMoreButton;
	/**
	 * Number of the last page requested. It starts at 1, the page taken to be already shown, rises
	 * before each load-more request and falls back if that request fails.
	 */
	private int startPage = 1;
	private String userName, passWord;
	
	/**
	 * Total row count from the "datasize" extra. It is compared with the adapter's row count to
	 * drop the footer and to cap how many rows of the last page are appended.
	 */
	private int datasize = 0;//总条数
	/**
	 * Passed to the worker threads and returned as msg.what, so handleMessage can tell a detail
	 * reply (1) from a load-more reply (2).
	 */
	private int IS_DETAIL = 1;
	private int IS_LOADMORE = 2;
	private int IS_DOWNLOAD = 3;
	/**
	 * Shared by row clicks (gap must exceed 3000 ms) and download clicks (gap of at least 2000
	 * ms). For example, a row click at 0 ms blocks a download click at 1500 ms but not one at 2500
	 * ms.
	 */
	private long lastClick;//防连点
	/**
	 * Keyed by DOCORDERID. Reloaded from the application in onCreate and on every progress
	 * broadcast; getView looks up each row's progress here.
	 */
	public Map<String, DownLoadBean> downLoadBeans;
	private MyReceiver receiver;
	/**
	 * 原始文件大小，不带“M”的
	 */
	private Double fileSize = 0.0;
	private String str_begin, str_end,dingdanzhuangtai;
	
	private String oid; 	//选中的订单ID
	private String doid;	//文献ID
	private String CDOWN;	//下载标志
	private String file_Path, file_Name;//文献路径 文献名称
	
	/**
	 * The same list object that the adapter holds, so rows appended by load-more are also written
	 * out in onSaveInstanceState.
	 */
	private List<Map<String, String>> map_list;//显示的集合
	
	// 下载进度广播，刷新列表
    private class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Any broadcast with the registered action reloads the whole map and redraws every
        	// visible row; the intent's extras are not read.
        	downLoadBeans = ((UserInfo) getApplication()).getDownLoadBeans();
        	adapter.notifyDataSetChanged();
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back sets page flag 2 on the application, opens Activity_Main and finishes this screen.
		// Returning true stops the default back handling; other keys fall through to it.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			//从订单查询返回到主页面
			((UserInfo) getApplication()).setPagFlag(2);  
			Intent intent1 = new Intent();
			intent1.setClass(Order_Result.this, Activity_Main.class);
			Order_Result.this.startActivity(intent1);
			Order_Result.this.finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	
	/**
	 * 加载更多按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_loadmore:// 加载更多
			// Once every row is shown (for example 23 of datasize 23), the footer is removed and a
			// toast replaces the request.
			if(datasize == adapter.getCount()){
				list_view.removeFooterView(loadMoreView);
				new ToastUtil(this).showToastFullyCustomizableTwo(R.string.JIAZAI_OK);
				return ;
				
			}
			// Hiding the footer blocks repeat taps until the reply arrives; the handler dismisses
			// the dialog and shows the footer again.
			DialogUtils.showDialog(this, R.string.MAIN_M1);
			loadMoreView.setVisibility(View.GONE);
			// Raised before the request; handleMessage lowers it again if no page comes back.
			startPage = startPage +1;
			new Thread(new Order_Thread(handler, IS_LOADMORE, startPage,
					userName, passWord, str_begin, str_end,dingdanzhuangtai)).start();
			
			break;
		}
	}

	/**
	 * 监听
	 */
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// A load-more that got no page gives its page number back and shows the footer again,
			// so the same page can be asked for once more.
			if (IS_LOADMORE == msg.what && (null == msg.obj || !"001".equals(((Result) msg.obj).getCode()))) {
				startPage = startPage - 1;
				loadMoreView.setVisibility(View.VISIBLE);
			}
			// A null obj means the worker returned no Result: a toast is shown, the dialog closes
			// and no other branch runs.
			if (null == msg.obj) {
				new ToastUtil(Order_Result.this).showToastFullyCustomizableTwo(R.string.INTENT_NO);
				DialogUtils.dismissDialog(Order_Result.this);
				
			}
			//加载更多
			else if (IS_LOADMORE == msg.what) {
				Result result = (Result) msg.obj;
				String sysCode = result.getCode();
				
				if ("001".equals(sysCode)) {
					List<Map<String, String>> list = result.getList();
					//检索订单成功时查询表记录
					int count = adapter.getCount();
					// If at least 10 more rows fit under datasize, the whole returned list is
					// appended. Otherwise only the first datasize-count entries are taken: with
					// datasize 23 and 20 rows shown, 30 > 23, so 3 rows are added. The returned
					// list must hold at least that many entries.
					if (count+10 <= datasize) {
						for (int i = 0; i < list.size(); i++) {
							Map<String, String> oneMap = list.get(i);
							adapter.addNewsItem(oneMap);
						}
					} else {
						for (int i = 0; i < datasize-count; i++) {
							Map<String, String> oneMap = list.get(i);
							adapter.addNewsItem(oneMap);
						}
					}
					adapter.notifyDataSetChanged();
					// The footer hidden before the request is shown again.
					loadMoreView.setVisibility(View.VISIBLE);
					
				} else if ("003".equals(sysCode)) {
					new ToastUtil(Order_Result.this).showToastFullyCustomizableTwo(R.string.CODE_003);
					
				} else if ("004".equals(sysCode)) {
					new ToastUtil(Order_Result.this).showToastFullyCustomizableTwo(R.string.XITONGYICHANG);
					
				} 
				// Runs for every code, so the dialog also closes for codes that show no toast.
				DialogUtils.dismissDialog(Order_Result.this);
				
			}else if/*订单详情*/ (IS_DETAIL == msg.what) {
				Result result = (Result) msg.obj;
				String sysCode = result.getCode();
				if ("001".equals(sysCode)) {
					List<Map<String, String>> lisDetail = result.getList();
					if (null != lisDetail) {
						// Only the first map is used. Each key becomes a "【key】:value" block
						// followed by a blank line, in the order the key set iterates; for
						// example, 文献大小 with 2.5 gives "【文献大小】:2.5M". 总费用 is wrapped in ￥ and 元.
						Map<String, String> map = lisDetail.get(0);
						Iterator<String> iterator = map.keySet().iterator();
						String content = "";
						while (iterator.hasNext()) {
							String key = iterator.next();
							if ("总费用".equals(key)) {
								content = content + "【" + key + "】:￥"
										+ map.get(key) + "元" + "\n\n";
							} else if ("文献大小".equals(key)) {
								content = content + "【" + key + "】:"
										+ map.get(key) + "M" + "\n\n";
							} else {
								content = content + "【" + key + "】:"
										+ map.get(key) + "\n\n";
							}

						}
						
						// The Bundle is filled from the fields set by the last accepted row click,
						// not from the reply itself.
						Intent intent1 = new Intent();
						Bundle bun = new Bundle();
						bun.putString("file_Path", file_Path);
						bun.putString("file_Name", file_Name);
						bun.putString("content", content);
						bun.putDouble("fileSize", fileSize);
						bun.putString("doid", doid);
						bun.putString("CDOWN", CDOWN);

						intent1.putExtras(bun);
						// 跳转到订单详情
						intent1.setClass(Order_Result.this, Order_Detail.class);
						Order_Result.this.startActivityForResult(intent1, 0);
						
					} else {
						new ToastUtil(Order_Result.this).showToastFullyCustomizableTwo(R.string.ORDER_Z44);
					}
					
				} else if ("003".equals(sysCode)) {
					new ToastUtil(Order_Result.this).showToastFullyCustomizableTwo(R.string.CODE_003);
					
				} else if ("004".equals(sysCode)) {
					new ToastUtil(Order_Result.this).showToastFullyCustomizableTwo(R.string.XITONGYICHANG);
				} 
				DialogUtils.dismissDialog(Order_Result.this);
			} 
		};
	};

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingdan_result);
		userName = ((UserInfo) getApplication()).getUserName();
		passWord = ((UserInfo) getApplication()).getPassWord();
		instance = this;
		downLoadBeans = ((UserInfo) getApplication()).getDownLoadBeans();
		Bundle b = this.getIntent().getExtras();
		if (null != b) {
			str_begin = b.getString("str_begin");
			str_end = b.getString("str_end");
			dingdanzhuangtaihanzi = b.getString("dingdanzhuangtaihanzi");
			dingdanzhuangtai = b.getString("dingdanzhuangtai");
			datasize = b.getInt("datasize");
		}
		
		dingdanmiaoshu = (TextView) this.findViewById(R.id.dingdanmiaoshu);//订单描述
		dingdanjiansuoshu = (TextView) this.findViewById(R.id.dingdanjiansuoshu);
		
		list_view = (ListView) this.findViewById(R.id.listview_dingdan);
		
		//方便 adapter的动态加载listview数据
		if (null != savedInstanceState) {
			Data_Middle.Order_LisMap = (List<Map<String, String>>) savedInstanceState.getSerializable("map_list");
			startPage = savedInstanceState.getInt("startPage");
		}
		map_list = Data_Middle.Order_LisMap;
		// The static is cleared after the handoff. map_list must not be null here, so either the
		// launching screen set Data_Middle.Order_LisMap or a saved state exists.
		Data_Middle.Order_LisMap = null;
		//手机客户端订单查询 下载对应的页面元素   
		for (int i = 0; i < map_list.size(); i++) {
			// Every row, including restored ones, has "checked" reset to "0".
			map_list.get(i).put("checked", "0");
		}
		adapter = new PaginationAdapter(map_list);
		loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);

		// The footer is added before setAdapter, which older ListView versions require.
		list_view.addFooterView(loadMoreView);
		list_view.setAdapter(adapter);
		// The footer is dropped at once when the first page already holds every row.
		if (adapter.getCount() == datasize) {
			list_view.removeFooterView(loadMoreView);
		}
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.button_loadmore);
		loadMoreButton.setOnClickListener(this);
		
		String str = "";
		// The end part is built first and the begin part is then put in front, so the text reads
		// ORDER_Z13 + A + ORDER_Z14 + B for begin A and end B.
		if (!"".equals(str_end)) {
			str = getResources().getString(R.string.ORDER_Z14) + str_end+str;
			dingdanmiaoshu.setVisibility(View.VISIBLE);
		}
		if (!"".equals(str_begin)) {
			str = getResources().getString(R.string.ORDER_Z13) + str_begin+str;
			dingdanmiaoshu.setVisibility(View.VISIBLE);
		}
		dingdanmiaoshu.setText(str);
		dingdanjiansuoshu.setText(getResources().getString(R.string.ORDER_Z11)
				+ datasize + getResources().getString(R.string.ORDER_Z12)
				+ getResources().getString(R.string.ORDER_Z10)+dingdanzhuangtaihanzi);
		
		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The action must match the progress broadcasts; the receiver is unregistered in onDestroy.
		intentFilter.addAction("android.intent.action.MY_RECEIVER");
		this.registerReceiver(receiver, intentFilter);
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 界面重建时取回已显示的订单和页码
		outState.putSerializable("map_list", (Serializable) map_list);
		outState.putInt("startPage", startPage);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Wraps the caller's list without copying it. addNewsItem appends to that same list, so the
	 * caller must call notifyDataSetChanged afterwards, as the handler does.
	 */
	class PaginationAdapter extends BaseAdapter {
		List<Map<String, String>> listMap;

		public PaginationAdapter(List<Map<String, String>> listMap) {
			this.listMap = listMap;
		}

		public int getCount() {
			return listMap.size();
		}

		public Object getItem(int position) {
			return listMap.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * 列表项：进度数字，下载按钮，订单状态
		 */
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Row views are reused, so the title, status, progress and button visibility are set
			// again below for every position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_item_dingdan, null);
			}

			TextView textview_DOCTITLE = (TextView) convertView
					.findViewById(R.id.textview_DOCTITLE);
			textview_DOCTITLE.setText(listMap.get(position).get("DOCTITLE"));
			
			// 订单状态
			TextView textview_DOFLAG = (TextView) convertView
					.findViewById(R.id.textview_DOFLAG);
			textview_DOFLAG.setText("状态 :  "+listMap.get(position).get("DOFLAG"));

			TextView textview_filesize = (TextView) convertView
			.findViewById(R.id.textview_filesize);
			//进度
			TextView textview_jindu = (TextView) convertView
			.findViewById(R.id.textview_jindu);
			
			// Shows the bean's file_current text, such as "0%" right after a download is
			// confirmed; rows without a bean show empty text.
			if (null != downLoadBeans) {
				DownLoadBean downLoadBean = downLoadBeans.get(listMap.get(position).get("DOCORDERID"));
				if (null != downLoadBean) {
					textview_jindu.setText(downLoadBean.getFile_current());
				}else {
					textview_jindu.setText("");
				}
			}else {
				textview_jindu.setText("");
			}
			textview_jindu.setVisibility(View.VISIBLE);
			
			if(null != listMap.get(position).get("DOCFILESIZE")){
				textview_filesize.setText("大小:  "+listMap.get(position).get("DOCFILESIZE")+"M");
			}

			Button button_XIAZAI = (Button) convertView
					.findViewById(R.id.button_XIAZAI);
			/**
			 * 下载按钮仅在 DOWNLOADPATH 不为空且状态为“已发送”时可见
			 */
			button_XIAZAI.setTag(position);
			if (null != listMap.get(position).get("DOWNLOADPATH")
					&& "已发送".equals(listMap.get(position).get("DOFLAG"))) {
				button_XIAZAI.setVisibility(View.VISIBLE);
				textview_filesize.setVisibility(View.VISIBLE);
			}else {
				button_XIAZAI.setVisibility(View.GONE);
				textview_filesize.setVisibility(View.GONE);
			}
			
			// The row's tag gives the detail listener its position.
			convertView.setTag(position);
			
			//订单详情
			OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the row's order IDs, CDOWN and file info into the shared fields, then
					// starts OrderDetail_Thread. Its reply comes back as IS_DETAIL and is built
					// from these fields. file_Path is left empty unless the row meets the same
					// rule as the download button.
					if(System.currentTimeMillis() - lastClick > 3000){
						lastClick=System.currentTimeMillis();
						DialogUtils.showDialog(Order_Result.this, R.string.MAIN_M1);
						int position = (Integer) v.getTag();
						// 获取当前选中的 orderid cdown doid
						oid = adapter.listMap.get(position).get("ORDERID");
						CDOWN = listMap.get(position).get("CDOWN");
						doid = adapter.listMap.get(position).get("DOCORDERID"); 
						// 设置文件路径和名称
						if (null != listMap.get(position).get("DOWNLOADPATH")
								&& "已发送".equals(listMap.get(position).get("DOFLAG"))) {
							file_Path = listMap.get(position).get("DOWNLOADPATH");
							file_Name = listMap.get(position).get("DOCTITLE")+".pdf";
						}else {
							file_Path = "";
						}
						//转化原始文献大小
						if(null != listMap.get(position).get("DOCFILESIZE")){
							// Double.parseDouble throws NumberFormatException on text that is not
							// a number.
							fileSize =Double.parseDouble(listMap.get(position).get("DOCFILESIZE"));
						}
						
						new OrderDetail_Thread(userName, passWord, doid,
								oid, handler, IS_DETAIL).start();
					}
				}
			};
			convertView.setOnClickListener(listener);
			adapter.notifyDataSetChanged();
			
			/*------------------------
			 * 
			 * 下载 
			 * 
			 *------------------------*/
			OnClickListener myListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击间隔
					if(System.currentTimeMillis() - lastClick >= 2000){
						lastClick = System.currentTimeMillis();
						int position = (Integer) v.getTag();
						
						String CDOWN = listMap.get(position).get("CDOWN");
						
						if("3".equals(CDOWN)){
							new ToastUtil(Order_Result.this).showToastFullyCustomizableTwo(R.string.TZ30);
							return ;
							
						} else if("2".equals(CDOWN)) {
							new ToastUtil(Order_Result.this).showToastFullyCustomizableTwo(R.string.TZ3);
							return ;
						} else if ("1".equals(CDOWN)) {
							
							// 首先检查手机到底有没有存储卡
							if (FileUtils.hasSDCard()) {
								String SD_Path = FileUtils.getSDPath();
								String filePath = listMap.get(position).get("DOWNLOADPATH");
								String fileName = listMap.get(position).get("DOCTITLE")+".pdf";
								String do_id = adapter.listMap.get(position).get("DOCORDERID");
							
								// Creates the NSTL_DOWN folder on the storage card the first time
								// it is needed.
								if (!FileUtils.isFileExist(SD_Path + "/NSTL_DOWN")) {
									FileUtils.createSDDir(SD_Path + "/NSTL_DOWN");
								}
								
								// 判断是否正在下载，或文件是否已存在
								if(((UserInfo) Order_Result.this.getApplication()).getDownLoadBeans() != null && 
										((UserInfo) Order_Result.this.getApplication()).getDownLoadBeans().get(do_id) != null){
									
									new ToastUtil(Order_Result.this).showToastFullyCustomizableTwo(R.string.TZ2);
								} else if (FileUtils.isFileExist(SD_Path+ "/NSTL_DOWN/" +fileName)) {
									
										new ToastUtil(Order_Result.this).showToastFullyCustomizableTwo(R.string.TZ1);
										
								} else {
						
										// Copied into the activity fields because the confirm
										// callback reads them later, when the user presses OK.
										file_Path = filePath;
										file_Name = fileName;
										doid = do_id;
										if(null != listMap.get(position).get("DOCFILESIZE")){
											fileSize =Double.parseDouble(listMap.get(position).get("DOCFILESIZE"));
										}
										goDownLoad();
								}
							// 没有存储卡的情况
							}else {
								new ToastUtil(Order_Result.this).showToastFullyCustomizableTwo(R.string.TZ4);
					
							}
						}
					}
				}
				
				
				private void goDownLoad(){  
					// 文献大小与存储卡剩余容量比较
					if(fileSize + 0.01 < FileUtils.getSDFreeSize()){
						AlertDialogUtil.showDialogInThread(
								Order_Result.this, new Do_Confirm() {
							//表明用户点击确定,下载文件
							@Override
							public void doConfirm() {
								// A bean with the file name and "0%" is stored under doid, the map
								// is created if missing and written back to the application, and
								// DownloadService is started with the path and doid. The redraw
								// then shows 0% on the row.
								DownLoadBean d = new DownLoadBean();
								d.setFile_name(file_Name);
								d.setFile_current("0%");
								
								if(null == downLoadBeans){
									downLoadBeans = new HashMap<String,DownLoadBean>();
								}
								downLoadBeans.put(doid, d); 
								((UserInfo) Order_Result.this.getApplication()).setDownLoadBeans(downLoadBeans);
								
								Intent intent = new Intent(Order_Result.this,
										DownloadService.class);
								intent.putExtra("file_Path", file_Path);
								intent.putExtra("doid", doid);
								// 开始下载
								Order_Result.this.startService(intent);
								adapter.notifyDataSetChanged();
								
								
							}
						},"文献大小:"+String.valueOf(fileSize)+"MB,确定下载文献\n"+file_Name);
						
						
					}else {
						
						new ToastUtil(Order_Result.this).showToastFullyCustomizableTwo(R.string.YD1);
					}
					
				}
			};
			button_XIAZAI.setOnClickListener(myListener);
			
			return convertView;
		
		}
		
		/**
		 * Appends without notifying; the caller refreshes the list.
		 */
		public void addNewsItem(Map<String, String> oneMap) {
				listMap.add(oneMap);
		}
	}
}
