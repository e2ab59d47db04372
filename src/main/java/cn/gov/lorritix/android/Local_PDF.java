/*
 * Lists local PDF files handed over through Data_Middle, opens a tapped file in an external PDF
 * viewer, and deletes a long-pressed file after a confirm dialog. The long-press listener stores
 * the chosen path and row in the filePath and index fields, which the confirm callback and
 * deleFile read later. Back returns to Activity_Main like the other list screens.
 */
package cn.gov.lorritix.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.gov.lorritix.Adapter.LocalPDF_Adapter;
import cn.gov.lorritix.doman.Data_Middle;
import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.utils.AlertDialogUtil;
import cn.gov.lorritix.utils.Do_Confirm;
import cn.gov.lorritix.utils.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * 本地pdf文献
 *
 */
public class Local_PDF extends Activity{
	private List<String> fileNames ;
	private ListView listview_bendiwenxian;
	private LocalPDF_Adapter adapter;
	private long lastClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_pdf);
		// The static hand-off is read once and then set to null, so a later screen finds nothing
		// left in it.
		fileNames = Data_Middle.fileNames;
		Data_Middle.fileNames = null;
		adapter = new LocalPDF_Adapter(fileNames, this);
		listview_bendiwenxian = (ListView) findViewById(R.id.listview_bendiwenxian);
		listview_bendiwenxian.setAdapter(adapter);
		listview_bendiwenxian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					filePath = adapter.listMap.get(arg2);
					Intent intent = new Intent(Intent.ACTION_VIEW);
	                intent.addCategory(Intent.CATEGORY_DEFAULT);
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                Uri uri = Uri.fromFile(new File(filePath));
	                intent.setDataAndType(uri, "application/pdf");
	                startActivity(intent);
				} catch (Exception e) {
					// Starting the viewer throws when no app can show a PDF. The toast is shown at
					// most once per 2000 ms, so repeated taps within two seconds stay silent.
					if (System.currentTimeMillis() - lastClick >= 2000) {
						lastClick = System.currentTimeMillis();
						new ToastUtil(Local_PDF.this).showToastFullyCustomizableTwo(R.string.INSTALL);
					}
				}
			}
		});
		listview_bendiwenxian.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// These are saved in fields because the confirm callback runs after this method
				// has returned.
				filePath = adapter.listMap.get(arg2);
				index = arg2;
				AlertDialogUtil.showDialogInThread(Local_PDF.this, new Do_Confirm() {
					
					@Override
					public void doConfirm() {
						deleFile();
						adapter.deleteOldsItem(index);
						adapter.notifyDataSetChanged();
					}
				}, "确定要删除本地文献吗？");
				// The long press is consumed, so no item click opens the document as well.
				return true;
			}
		});
	}
	private String filePath = "";
	private int index;
	/**
	 * 删除文件
	 */
	public void deleFile(){
		// Works on whatever filePath the last long press stored. A missing file only gives a
		// toast, and the caller still removes the row.
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}else {
			new ToastUtil(Local_PDF.this).showToastFullyCustomizableTwo(R.string.NO_FIL);
		}
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			((UserInfo) getApplication()).setPagFlag(3);
			Intent intent = new Intent();
			intent.setClass(Local_PDF.this, Activity_Main.class);
			startActivity(intent);
			finish();
			return bRet;
		}
		return super.onKeyDown(keyCode, event);
	}

}
