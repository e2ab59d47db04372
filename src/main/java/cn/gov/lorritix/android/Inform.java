/*
 * Shows the notice list layout and turns the Back key into a return to Activity_Main, after
 * setting page flag 3 on the shared UserInfo application object.
 */
package cn.gov.lorritix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.gov.lorritix.doman.UserInfo;

public class Inform extends Activity{
	private ListView list_tongzhi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongzhiliebiao);
		
		list_tongzhi = (ListView) findViewById(R.id.list_tongzhi);
		list_tongzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
	}
	/**
	 * Only a Back key-down is taken over. It returns true, so the system's own Back handling does
	 * not also run; every other key goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			((UserInfo) getApplication()).setPagFlag(3);
			Intent intent = new Intent();
			intent.setClass(Inform.this, Activity_Main.class);
			startActivity(intent);
			finish();
			return bRet;
		}
		return super.onKeyDown(keyCode, event);
	}

	

}
