/*
 * Shows the account balance and the total spending, passed as the "balance" and "totolcon" string
 * extras, each placed between a resource label and the shared ACCOUNTION_A3 suffix. Pressing Back
 * returns to Activity_Main with page flag 3 rather than simply closing this screen.
 */
package cn.gov.lorritix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.gov.lorritix.doman.UserInfo;

public class Accounting_Message extends Activity {
	
	private TextView zhichu_zhanghuyue;
	private TextView zhichu_xiaofeizonge;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gerenxinxi);
		
		zhichu_zhanghuyue = (TextView)findViewById(R.id.zhichu_zhanghuyue);
		zhichu_xiaofeizonge = (TextView)findViewById(R.id.zhichu_xiaofeizonge);
		
	  Bundle bundle=this.getIntent().getExtras();
	  // Without extras, both text views keep the text from the layout.
	  if(bundle!=null){
		  String balance = bundle.getString("balance");
		  String totolcon = bundle.getString("totolcon");
		  //设置
		  zhichu_zhanghuyue.setText(getResources().getString(
					R.string.ACCOUNTION_A1)+ balance+
				getResources().getString(R.string.ACCOUNTION_A3));
		  zhichu_xiaofeizonge.setText(getResources().getString(
					R.string.ACCOUNTION_A2)+ totolcon+
				getResources().getString(R.string.ACCOUNTION_A3));
	  }   
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of Back is handled here. Finishing after Activity_Main starts keeps
		// this screen off the back stack, and returning true stops the default Back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			((UserInfo) getApplication()).setPagFlag(3);
			Intent intent = new  Intent();
			intent.setClass(this, Activity_Main.class);
			startActivity(intent);
			this.finish();
			return true;
		}else{
	          return super.onKeyDown(keyCode, event);
	     }
	}
}
