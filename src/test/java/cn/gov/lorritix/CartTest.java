/*
 * Drives the cart through real screens: tests optionally seed a logged-in user in the USERINFO
 * preferences, search, open result rows and add them, then check toasts, cart rows, removal, the
 * order form and finally the order list that the service returns.
 */
package cn.gov.lorritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.lorritix.android.Activity_Main;
import cn.gov.lorritix.android.Cart_Detail;
import cn.gov.lorritix.android.Personal_info;
import cn.gov.lorritix.android.R;
import cn.gov.lorritix.android.Result_Detail;
import cn.gov.lorritix.android.Search_Result;
import cn.gov.lorritix.android.UserLogin;
import cn.gov.lorritix.doman.UserInfo;
import cn.gov.lorritix.httputils.HttpUtils;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@Before
	public void setUp() {
		Phone.boot();
	}

	/**
	 * Seeds the preferences the app reads as a logged-in user, including the contact fields the
	 * order form later fills in; commit writes synchronously, so the next screen already sees
	 * them.
	 */
	private void logIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", 0).edit().putString("userName", "demo")
				.putString("password", "demo123").putString("USERNAME", "张三").putString("ADDRESS", "北京市海淀区中关村大街1号")
				.putString("POSTALCODE", "100080").putString("PHONE", "010-62345678").putString("EMAIL", "demo@example.com")
				.commit();
	}

	/** Searches J02 for graphene titles from the search page and opens a row's detail. */
	private Result_Detail detail(int row) {
		Activity_Main main = Phone.start(Activity_Main.class);
		Phone.type(main, R.id.myEditText_jiansuoci, "graphene");
		Phone.tap(main, R.id.button_shouye_jiansuo);
		Search_Result result = Phone.next(Search_Result.class);
		((ListView) result.findViewById(R.id.list_xiwenqikan)).performItemClick(null, row, row);
		return Phone.next(Result_Detail.class);
	}

	/**
	 * Returns the text of the toast shown after tapping add, to compare with JIARU_OK, CUNZAI or
	 * NO_CART.
	 */
	private static String add(Result_Detail detail) {
		return Phone.toastAfter(() -> Phone.tap(detail, R.id.button_jiarugouwuche));
	}

	@Test
	public void addedRecordsShowOnTheCartPage() {
		logIn();
		Result_Detail first = detail(1);
		assertEquals(Phone.string(R.string.JIARU_OK), add(first));
		// A successful add reveals the view-cart button on the same detail screen.
		assertEquals(View.VISIBLE, first.findViewById(R.id.button_chakankangouwuche).getVisibility());
		Result_Detail second = detail(2);
		assertEquals(Phone.string(R.string.JIARU_OK), add(second));
		Phone.tap(second, R.id.button_chakankangouwuche);
		Activity_Main cart = Phone.next(Activity_Main.class);
		ListView list = cart.findViewById(R.id.list_gouwu);
		assertEquals(2, list.getAdapter().getCount());
		String text = Phone.text(list);
		// The row text follows CarAdapter: title, newline, then pages and price; the empty-cart
		// message is hidden.
		assertTrue(text, text.contains("Large-area graphene films grown on copper foils by chemical vapour deposition\n页数：6    价格：5.00元"));
		assertEquals(View.GONE, cart.findViewById(R.id.testview_kongche).getVisibility());
	}

	@Test
	public void loggedOutAddLogsInFirstAndCartRulesHold() {
		// There is no logIn here, so the first tap on add leads to the login screen instead of
		// adding.
		Result_Detail bought = detail(0);
		Phone.tap(bought, R.id.button_jiarugouwuche);
		UserLogin login = Phone.next(UserLogin.class);
		Phone.type(login, R.id.user_name, "demo");
		Phone.type(login, R.id.user_password, "demo123");
		Phone.tap(login, R.id.user_denglu);
		// After success, login finishes itself instead of opening a screen, so the user is back on
		// the detail page; the assertNull proves nothing new was started.
		Phone.waitUntil(login::isFinishing);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Phone.tap(bought, R.id.button_jiarugouwuche);
		// This time add shows a dialog first, and confirming it adds the record.
		Phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(Phone.string(R.string.JIARU_OK), Phone.toastAfter(Phone::confirm));
		// Row 0 is already in the cart, so adding it again is refused with CUNZAI.
		assertEquals(Phone.string(R.string.CUNZAI), add(detail(0)));
		assertEquals(Phone.string(R.string.JIARU_OK), add(detail(1)));
		assertEquals(Phone.string(R.string.JIARU_OK), add(detail(2)));
		// With rows 0, 1 and 2 in the cart, row 3 gets NO_CART, and the cart stays at three items.
		assertEquals(Phone.string(R.string.NO_CART), add(detail(3)));
		assertEquals(3, ((UserInfo) RuntimeEnvironment.getApplication()).getList_gouwuche().size());
	}

	@Test
	public void cartDetailAndLongPressRemoveItems() {
		logIn();
		add(detail(1));
		Result_Detail second = detail(2);
		add(second);
		Phone.tap(second, R.id.button_chakankangouwuche);
		Activity_Main cart = Phone.next(Activity_Main.class);
		((ListView) cart.findViewById(R.id.list_gouwu)).performItemClick(null, 0, 0);
		Cart_Detail item = Phone.next(Cart_Detail.class);
		assertTrue(Phone.text(item.findViewById(R.id.detail_gouwucontent)).startsWith("题名：Large-area graphene films"));
		// Cancelling this item and confirming returns to a cart that holds only the other item.
		Phone.tap(item, R.id.button_quxiaogouwu);
		Phone.confirm();
		cart = Phone.next(Activity_Main.class);
		ListView list = cart.findViewById(R.id.list_gouwu);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(Phone.text(list).startsWith("Thermal conductivity"));

		// The long press is consumed (returns true) and asks for confirmation; confirming removes
		// the last item.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		Phone.confirm();
		assertEquals(0, list.getAdapter().getCount());
		// An empty cart shows its empty message and hides the submit button.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.testview_kongche).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.button_commit_gouwuche).getVisibility());
	}

	@Test
	public void submittedOrderShowsItsNumberAndTheServiceListsIt() {
		logIn();
		Result_Detail detail = detail(1);
		add(detail);
		Phone.tap(detail, R.id.button_chakankangouwuche);
		Phone.tap(Phone.next(Activity_Main.class), R.id.button_commit_gouwuche);
		Personal_info form = Phone.next(Personal_info.class);
		assertEquals("100080", Phone.text(form.findViewById(R.id.youbian)).trim());
		// The form opens filled from the seeded preferences, with send disabled until xinxiqueren
		// is tapped.
		assertFalse(form.findViewById(R.id.querendinggou).isEnabled());
		Phone.tap(form, R.id.xinxiqueren);
		Phone.tap(form, R.id.querendinggou);
		Activity_Main cart = Phone.next(Activity_Main.class);
		String message = Phone.text(cart.findViewById(R.id.testview_tishixinxi)).trim();
		// Cuts the order id out of the message by dropping CART_C1's length in front and CART_C2's
		// length behind: with "ab", id and "cd", the id is what lies between them.
		String orderId = message.substring(Phone.string(R.string.CART_C1).length(), message.length() - Phone.string(R.string.CART_C2).length());
		assertTrue(message, orderId.matches("O\\d{8}001"));
		assertEquals(0, ((UserInfo) RuntimeEnvironment.getApplication()).getList_gouwuche().size());

		// Queries the service's order list with the same credentials, page 1 of size 15, to check
		// that the new id is listed.
		String orders = HttpUtils.getJsonbyPost("http://www.lorritix.gov.cn/nstlphone/order/simple.do",
				Map.of("id", "demo", "pw", "demo123", "sd", "", "ed", "", "s", "01", "t", "", "page", "1", "size", "15"));
		assertTrue(orders, orders.contains("\"ORDERID\":\"" + orderId + "\""));
	}

	@Test
	public void formIsCheckedBeforeSendingAndServiceCodesShowTheirToasts() {
		// Builds the form directly from intent extras (user name, password and a one-item JSON
		// order list) without going through the cart.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Personal_info.class).putExtra("userName", "reader")
				.putExtra("passWord", "reader456").putExtra("jsonList",
						"[{\"seq\":\"D020001\",\"subDocType\":\"D02\",\"title\":\"Thesis\",\"pages\":\"150\",\"charge\":\"77.00\"}]");
		Personal_info form = Robolectric.buildActivity(Personal_info.class, intent).setup().get();
		Phone.type(form, R.id.lianxiren, "李四");
		Phone.type(form, R.id.youbian, "20003");
		Phone.type(form, R.id.dianhua, "021-64871234");
		Phone.type(form, R.id.dianziyoujian, "reader@example.com");
		Phone.tap(form, R.id.xinxiqueren);
		Phone.tap(form, R.id.querendinggou);
		// A five-digit postal code is refused on the phone: the field is cleared, its hint shows
		// the message, and the button stays enabled for another try.
		assertEquals("", Phone.text(form.findViewById(R.id.youbian)).trim());
		assertEquals("请输入正确的6位邮政编码！", ((TextView) form.findViewById(R.id.youbian)).getHint());
		assertTrue(form.findViewById(R.id.querendinggou).isEnabled());

		Phone.type(form, R.id.youbian, "200030");
		// With six digits the form is sent; the reply brings the CODE_3FFF toast and no new screen
		// opens.
		assertEquals(Phone.string(R.string.CODE_3FFF), Phone.toastAfter(() -> Phone.tap(form, R.id.querendinggou)));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
