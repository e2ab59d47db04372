/*
 * Robolectric tests of the order query screens. Each test stores a login in the USERINFO
 * preferences, starts Activity_Main and opens its order tab. The tests then work the date picker,
 * the status popup, the query button, load-more and a row tap through Phone. They compare what
 * Order_Result and Order_Detail show with the counts and texts DocService serves for that user.
 * Every screen after Activity_Main is taken by Phone.next from the intent the app started, so it
 * must be the next one started.
 */
package cn.gov.lorritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.gov.lorritix.android.Activity_Main;
import cn.gov.lorritix.android.Order_Detail;
import cn.gov.lorritix.android.Order_Result;
import cn.gov.lorritix.android.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import docservice.DocService;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	private Activity_Main main;

	@Before
	public void ordersPage() {
		Phone.boot();
		// commit writes synchronously, so the login is in place before Activity_Main is built on
		// the next line.
		RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", 0).edit().putString("userName", "demo")
				.putString("password", "demo123").commit();
		main = Phone.start(Activity_Main.class);
		// Phone.tap idles the main looper, so the order tab is showing before any test step runs.
		Phone.tap(main, R.id.button_dingdanchakan);
	}

	private Order_Result query() {
		Phone.tap(main, R.id.button_dingdanjiansuo);
		// Phone.next takes the next started intent and fails if it does not name Order_Result.
		return Phone.next(Order_Result.class);
	}

	private static String text(Order_Result result, int id) {
		// Phone.text ends every piece with a newline; trim drops the last one.
		return Phone.text(result.findViewById(id)).trim();
	}

	@Test
	public void dateRangeAndStatusQueryShowsTheServicesCount() {
		Calendar begin = Calendar.getInstance();
		// 59 days back. The end field is expected at begin plus 60 days, which is one day after
		// today (today minus 59 plus 60).
		begin.add(Calendar.DATE, -59);
		// Focusing the begin field is what brings up the date picker here; the picker is then
		// taken as the latest dialog.
		main.findViewById(R.id.time_begin).requestFocus();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(begin.get(Calendar.YEAR), begin.get(Calendar.MONTH), begin.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted before the end field is read.
		shadowOf(Looper.getMainLooper()).idle();
		Calendar end = (Calendar) begin.clone();
		end.add(Calendar.DATE, 60);
		// %tF gives year-month-day with zero padding, the form the end field is expected to hold.
		assertEquals(String.format("%tF", end), ((TextView) main.findViewById(R.id.time_end)).getText().toString());

		Phone.tap(main, R.id.btn_zhuangtai);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_yifasong).performClick();
		Order_Result result = query();
		assertEquals("共3条订单  订单状态：已发送", text(result, R.id.dingdanjiansuoshu));
		assertTrue(text(result, R.id.dingdanmiaoshu).startsWith("开始日期：" + begin.get(Calendar.YEAR) + "-"));
		// With 3 rows, fewer than a 15-row page, the adapter holds no load-more item, unlike the
		// 15 + 1 below.
		assertEquals(3, ((ListView) result.findViewById(R.id.listview_dingdan)).getAdapter().getCount());
	}

	@Test
	public void loadMoreAddsTheRestThenSaysAllLoaded() {
		Phone.tap(main, R.id.button_dingdanjiansuo);
		// The controller is kept so the same screen can be recreated at the end.
		ActivityController<Order_Result> screen = Phone.nextController(Order_Result.class);
		Order_Result result = screen.get();
		assertEquals("共18条订单  订单状态：全部", text(result, R.id.dingdanjiansuoshu));
		ListView list = result.findViewById(R.id.listview_dingdan);
		// 15 rows of the first page plus the load-more footer.
		assertEquals(15 + 1, list.getAdapter().getCount());
		DocService.setDown(true);
		// While DocService is down, load-more shows INTENT_NO and keeps its footer, so the user
		// can try again.
		assertEquals(Phone.string(R.string.INTENT_NO), Phone.toastAfter(() -> Phone.tap(result, R.id.button_loadmore)));
		assertEquals(View.VISIBLE, ((View) result.findViewById(R.id.button_loadmore).getParent()).getVisibility());
		DocService.setDown(false);
		Phone.tap(result, R.id.button_loadmore);
		// The next page arrives from another thread, so this polls: 3 more rows make 18, plus the
		// footer.
		Phone.waitUntil(() -> list.getAdapter().getCount() == 18 + 1);
		assertEquals(Phone.string(R.string.JIAZAI_OK), Phone.toastAfter(() -> Phone.tap(result, R.id.button_loadmore)));
		// Once all rows are loaded the footer item is gone: 18 rows, with no +1.
		assertEquals(18, list.getAdapter().getCount());

		// recreate acts as a rotation; the 18 loaded rows must survive it.
		Order_Result rotated = screen.recreate().get();
		assertEquals(18, ((ListView) rotated.findViewById(R.id.listview_dingdan)).getAdapter().getCount());
	}

	@Test
	public void rowOpensOrderDetailAndBackReturnsToOrdersPage() {
		Order_Result result = query();
		ListView list = result.findViewById(R.id.listview_dingdan);
		// Clicks the first row's own view rather than calling performItemClick.
		list.getChildAt(0).performClick();
		Order_Detail detail = Phone.next(Order_Detail.class);
		String content = Phone.text(detail.findViewById(R.id.dingdan_content));
		assertTrue(content, content.startsWith("【订单号】:OD1001\n"));
		// DocData.charge gives 2.00 plus 0.50 a page, so 6.00 is the fee for 8 pages.
		assertTrue(content, content.contains("【总费用】:￥6.00元"));
		assertTrue(content, content.contains("【文献大小】:0.01M"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.button_xiazai).getVisibility());

		// The key goes straight to onKeyDown. The app is expected to start Activity_Main again,
		// showing the order tab.
		result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Activity_Main orders = Phone.next(Activity_Main.class);
		assertEquals(View.VISIBLE, orders.findViewById(R.id.top_order).getVisibility());
	}
}
