/*
 * Shows an order's text and lets the user start downloading its file through DownloadService, then
 * shows the download's progress text in place of the button. The download map in UserInfo is
 * shared state. The click path checks it for the order's doid to avoid a second download, the
 * confirm callback adds a DownLoadBean with progress "0%", and the broadcast receiver reads that
 * entry to update the screen. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package cn.gov.lorritix.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.gov.lorritix.doman.DownLoadBean;
import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.service.DownloadService;
import cn.gov.lorritix.utils.AlertDialogUtil;
import cn.gov.lorritix.utils.Do_Confirm;
import cn.gov.lorritix.utils.FileUtils;
import cn.gov.lorritix.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class Order_Detail extends Activity{
	private TextView textView;
	private Button button_xiazai;
	private TextView xiazai_tishi;
	private String file_Path;
	private String file_Name;
	private String doid;
	private String CDOWN;
	
	/**
	 * Keyed by doid. The same map object is stored back into UserInfo after each new entry.
	 */
	public Map<String, DownLoadBean> downLoadBeans;
	private int IS_DOWNLOAD = 3;
	private Double fileSize = 0.0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingdan_detail);
		downLoadBeans = ((UserInfo)getApplication()).getDownLoadBeans();
		textView = (TextView) findViewById(R.id.dingdan_content);
		button_xiazai = (Button) findViewById(R.id.button_xiazai);
		xiazai_tishi = (TextView) findViewById(R.id.xiazai_tishi);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			textView.setText(bundle.getString("content"));
			file_Path = bundle.getString("file_Path");
			file_Name = bundle.getString("file_Name");
			// Size in MB as shown in the confirm dialog; a missing extra reads as 0.0.
			fileSize = bundle.getDouble("fileSize");
			doid = bundle.getString("doid");
			CDOWN = bundle.getString("CDOWN");
		}
		
		// The button shows unless file_Path is exactly empty, so a null path, as with no extras,
		// still shows it.
		if ("".equals(file_Path)) {
			button_xiazai.setVisibility(View.GONE);
		}else{
			button_xiazai.setVisibility(View.VISIBLE);
		}
		
		button_xiazai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Presses within 2000 ms of the last handled press are ignored.
				if (System.currentTimeMillis() - lastClick >= 2000) {
					lastClick = System.currentTimeMillis();
					// Only CDOWN "1" goes on to a download; "2", "3" and any other value each give
					// their own toast.
					if ("3".equals(CDOWN)) {
						new ToastUtil(Order_Detail.this).showToastFullyCustomizableTwo(R.string.TZ30);
					}else if ("2".equals(CDOWN)) {
						new ToastUtil(Order_Detail.this).showToastFullyCustomizableTwo(R.string.TZ3);
					}else if ("1".equals(CDOWN)) {
						if (FileUtils.hasSDCard()) {//判断是否有sd卡
							String SD_Path = FileUtils.getSDPath();
							// The NSTL_DOWN folder on the card is made on demand, and the file is
							// looked for there by name.
							if (!FileUtils.isFileExist(SD_Path+"/NSTL_DOWN")) {
								FileUtils.createSDDir(SD_Path+"/NSTL_DOWN");
							}
							if (((UserInfo)getApplication()).getDownLoadBeans().get(doid) != null) {
								//在下载列表中存在
								new ToastUtil(Order_Detail.this).showToastFullyCustomizableTwo(R.string.TZ2);
							}else{
								if (FileUtils.isFileExist(SD_Path+"/NSTL_DOWN/"+file_Name)) {
									new ToastUtil(Order_Detail.this).showToastFullyCustomizableTwo(R.string.TZ1);// 本地文件已存在
								}else{
									//判断sd卡空间是否充足
									goDownLoad();
								}
							}
						}
					}else{
						new ToastUtil(Order_Detail.this).showToastFullyCustomizableTwo(R.string.TZ4);
					}
				}
			}
			private void goDownLoad() {
				// Adds a 0.01 margin to the file size before comparing it with the card's free
				// space, so a 5.0 file needs more than 5.01 free.
				if(fileSize + 0.01 < FileUtils.getSDFreeSize()){//文件大小小于SD剩余空间
					AlertDialogUtil.showDialogInThread(Order_Detail.this, new Do_Confirm() {
						
						@Override
						public void doConfirm() {
							DownLoadBean downLoadBean = new DownLoadBean();
							downLoadBean.setFile_name(file_Name);
							downLoadBean.setFile_current("0%");
							// UserInfo may hold no map yet, in which case a new one is made and
							// handed back to it.
							if (downLoadBeans == null) {
								downLoadBeans = new HashMap<String, DownLoadBean>();
							}
							downLoadBeans.put(doid, downLoadBean);
							((UserInfo)getApplication()).setDownLoadBeans(downLoadBeans);
							Intent intent =new Intent(Order_Detail.this, DownloadService.class);
							intent.putExtra("file_Path", file_Path);
							intent.putExtra("doid", doid);
							startService(intent);
						}
					}, "文献大小:"+String.valueOf(fileSize)+"MB,确定下载文献\n"+file_Name);
					
				}else{
					new ToastUtil(Order_Detail.this).showToastFullyCustomizableTwo(R.string.YD1);
				}
				
			}
		});
		
		// Listens for the custom action "android.intent.action.MY_RECEIVER". Registered here and
		// unregistered in onDestroy.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_RECEIVER");
		registerReceiver(receiver, filter);
	}
	
	private MyReceiver receiver;
	
	private long lastClick;
	
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the shared map fresh on each broadcast. If this order has no entry, the screen
			// is left as it is.
			Map<String, DownLoadBean> downLoadBeans = ((UserInfo)getApplication()).getDownLoadBeans();
			DownLoadBean downLoadBean = downLoadBeans.get(doid);
			if (downLoadBean != null) {
				xiazai_tishi.setText(downLoadBean.getFile_current());
				// A non-empty progress text hides the button so the file cannot be requested
				// again; an empty one brings the button back.
				if (!"".equals(downLoadBean.getFile_current())) {
					xiazai_tishi.setVisibility(View.VISIBLE);
					button_xiazai.setVisibility(View.GONE);
				}else{
					xiazai_tishi.setVisibility(View.GONE);
					button_xiazai.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	

	
	/**
	 * Back just closes this screen, without the page flag or restart used by the list screens.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return bRet;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate, however the screen is left.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
