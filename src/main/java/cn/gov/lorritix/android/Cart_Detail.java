/*
 * Shows one shopping-cart order's title, count and price, all passed as extras, and lets the user
 * remove that order. The "listIndex" extra must be the order's position in UserInfo's cart list.
 * Confirming the removal writes the list back and returns to Activity_Main with page flag 1, which
 * is also what Back does.
 */
package cn.gov.lorritix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.gov.lorritix.doman.Order;
import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.utils.AlertDialogUtil;
import cn.gov.lorritix.utils.Do_Confirm;

import java.util.List;

public class Cart_Detail extends Activity {

	private TextView detail_gouwucontent;
	private Button button_quxiaogouwu;
	private int listIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_gouwu);

		// Extras are used without a null check, so this activity must always be started with them.
		Bundle bundle = this.getIntent().getExtras();
		String title = bundle.getString("title");
		String pagNum = bundle.getString("pagNum");
		// getInt yields 0 when "listIndex" is absent, which would point at the first order in the
		// cart.
		listIndex = bundle.getInt("listIndex");
		String price = bundle.getString("price");

		button_quxiaogouwu = (Button) findViewById(R.id.button_quxiaogouwu);
		detail_gouwucontent = (TextView) findViewById(R.id.detail_gouwucontent);

		// Builds one line from resource labels around the title, count and price, ending with the
		// same ACCOUNTION_A3 suffix used on the accounting screen.
		detail_gouwucontent.setText(
				getResources().getString(R.string.CARTDETAIL_C1) + title
						+ getResources().getString(R.string.CARTDETAIL_C3)
						+ pagNum
						+ getResources().getString(R.string.CARTDETAIL_C4)
						+ price +getResources().getString(R.string.ACCOUNTION_A3));

		button_quxiaogouwu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialogUtil.showDialogInThread(Cart_Detail.this,
						new Do_Confirm() {

							@Override
							public void doConfirm() {

								List<Order> list = ((UserInfo) getApplication())
										.getList_gouwuche();
								// remove(int) deletes by position and shifts later orders down. An
								// index at or past the list size throws IndexOutOfBoundsException.
								list.remove(listIndex);
								((UserInfo) getApplication())
										.setList_gouwuche(list);
								((UserInfo) getApplication()).setPagFlag(1);
								Intent intent = new Intent();
								intent.setClass(Cart_Detail.this,
										Activity_Main.class);
								startActivity(intent);
								Cart_Detail.this.finish();
							}
						}, "确定从购车中删除该项吗？");
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//监听返回键，响应事件
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			((UserInfo) getApplication()).setPagFlag(1);
			Intent intent = new Intent();
			intent.setClass(Cart_Detail.this, Activity_Main.class);
			startActivity(intent);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
