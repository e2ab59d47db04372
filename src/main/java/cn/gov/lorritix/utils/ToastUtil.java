/*
 * Builds a toast with its own view and shows it: a horizontal layout on the toast_bg colour, a
 * zero-size image view, and white text from a string resource. Placement and wrapping come from
 * Data_Middle.frameWith and frameHeith. Those must hold the frame size before the first toast, or
 * the text has no usable maximum width and the offset is lost.
 */
package cn.gov.lorritix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.lorritix.android.R;
import cn.gov.lorritix.doman.Data_Middle;

/*
 * 自定义提示框，替换Toast.makeText
 */
@SuppressLint("ResourceAsColor")
public class ToastUtil {
	private Context mContext = null;
	/**
	 * Replaced on every call. CheckCode builds a new ToastUtil each time, so each instance shows a
	 * single toast.
	 */
	Toast toast = null;

	public ToastUtil(Context ctx) {
		this.mContext = ctx;
	}

	// 完全可定制的Toast 第二种
	public void showToastFullyCustomizableTwo(Integer msg) {
		final int framehight = Data_Middle.frameHeith;
		final int frameWith = Data_Middle.frameWith;

		// The empty text is never seen, because setView replaces the default view before show.
		toast = Toast.makeText(mContext, "", TDataDictConst.TOST_TIME);

		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundResource(R.color.toast_bg);

		ImageView imageView = new ImageView(mContext);
		 // Zero by zero, so the image view takes no space and the text fills the layout.
		 imageView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

		TextView textView = new TextView(mContext);
		// The Integer is unboxed to a resource id, so a null msg throws a NullPointerException
		// here.
		textView.setText(msg);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(5, 2, 5, 2);
		// 设置textview 最大宽度，超过这个宽度，字符自动换行
		textView.setMaxWidth(frameWith * 3 / 4);
		// As an example of the width limit just above, a frame width of 720 gives 720 * 3 / 4 =
		// 540 pixels before the text wraps.
		textView.setGravity(Gravity.CENTER_VERTICAL);

		// 将ImageView和Textview依次加入Linearlayout中，显示到Toast中
		linearLayout.addView(imageView);
		linearLayout.addView(textView);

		toast.setView(linearLayout);

		// toast位置
		toast.setGravity(Gravity.CENTER, 0, -framehight / 4);
		// The offset set just above lifts the toast above the centre: a frame height of 1280 gives
		// -1280 / 4 = -320.
		toast.show();
	}
}
