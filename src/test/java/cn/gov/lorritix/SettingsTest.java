/*
 * Robolectric tests of the settings tab of Activity_Main: account balance, changing account, the
 * notices list, and the help and Inform screens. settings() writes the given login into USERINFO
 * and builds a fresh Activity_Main on that tab, so one test can act as several users in turn. The
 * application object is read as UserInfo, and its user name and cart list are checked alongside
 * the stored preferences.
 */
package cn.gov.lorritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.gov.lorritix.android.Accounting_Message;
import cn.gov.lorritix.android.Activity_Main;
import cn.gov.lorritix.android.ChangUser;
import cn.gov.lorritix.android.Inform;
import cn.gov.lorritix.android.NstlDongTai;
import cn.gov.lorritix.android.R;
import cn.gov.lorritix.doman.Order;
import cn.gov.lorritix.doman.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import docservice.DocService;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private UserInfo app;

	@Before
	public void setUp() {
		Phone.boot();
		// The cast holds because the app's Application class under Robolectric is UserInfo.
		app = (UserInfo) RuntimeEnvironment.getApplication();
	}

	private SharedPreferences user() {
		// 0 is Context.MODE_PRIVATE.
		return app.getSharedPreferences("USERINFO", 0);
	}

	/** The settings page of the given user. */
	private Activity_Main settings(String name, String password) {
		// commit is synchronous, so the new login is stored before the screen is built.
		user().edit().putString("userName", name).putString("password", password).commit();
		Activity_Main main = Phone.start(Activity_Main.class);
		Phone.tap(main, R.id.button_gerenshezhi);
		return main;
	}

	@Test
	public void accountShowsTheServicesBalanceAndCodesShowTheirToasts() {
		Phone.tap(settings("demo", "demo123"), R.id.button_gerenxinxi);
		Accounting_Message account = Phone.next(Accounting_Message.class);
		// Reads every visible text on the screen, so nothing else may show. The two figures add up
		// to 500.00.
		assertEquals("账户余额：308.50元\n消费总额：191.50元", Phone.text(account.getWindow().getDecorView()).trim());

		Activity_Main noAccount = settings("noacct", "noacct789");
		// noacct has no account, which is a null balance in DocData's users, so the app shows
		// NULL; a wrong password gives CODE_02.
		assertEquals(Phone.string(R.string.NULL), Phone.toastAfter(() -> Phone.tap(noAccount, R.id.button_gerenxinxi)));
		Activity_Main refused = settings("demo", "wrong");
		assertEquals(Phone.string(R.string.CODE_02), Phone.toastAfter(() -> Phone.tap(refused, R.id.button_gerenxinxi)));
	}

	@Test
	public void changedAccountIsStoredAndARefusedOneStaysLoggedOut() {
		// A cart entry is added first, to check that changing account empties the cart.
		app.getList_gouwuche().add(new Order());
		Phone.tap(settings("demo", "demo123"), R.id.button_genghuanzhanghao);
		ChangUser change = Phone.next(ChangUser.class);
		Phone.type(change, R.id.user_secondname, "reader");
		Phone.type(change, R.id.user_secondpassword, "reader456");
		Phone.tap(change, R.id.user_seconddenglu);
		Activity_Main main = Phone.next(Activity_Main.class);
		// A good login goes back to Activity_Main with the settings tab showing.
		assertEquals(View.VISIBLE, main.findViewById(R.id.top_seting).getVisibility());
		assertEquals("reader", user().getString("userName", ""));
		// The new user's EMAIL comes from the service's contact data, not from what was typed.
		assertEquals("reader@example.com", user().getString("EMAIL", ""));
		assertEquals("reader", app.getUserName());
		assertTrue(app.getList_gouwuche().isEmpty());

		Phone.tap(main, R.id.button_genghuanzhanghao);
		ChangUser again = Phone.next(ChangUser.class);
		Phone.type(again, R.id.user_secondname, "reader");
		Phone.type(again, R.id.user_secondpassword, "wrong");
		// A refused login shows RULESTATUS_STRING_U02 and clears the stored name in both the
		// preferences and UserInfo, so no one stays logged in.
		assertEquals(Phone.string(R.string.RULESTATUS_STRING_U02), Phone.toastAfter(() -> Phone.tap(again, R.id.user_seconddenglu)));
		assertEquals("", user().getString("userName", ""));
		assertEquals("", app.getUserName());
	}

	@Test
	public void noticesListLoadMoreAndOpenInBrowser() {
		Phone.tap(settings("demo", "demo123"), R.id.button_tongzhiliebiao);
		NstlDongTai notices = Phone.next(NstlDongTai.class);
		ListView list = notices.findViewById(R.id.list_tongzhi);
		// 15 notices on the first page, not counting the footer.
		assertEquals(15, list.getAdapter().getCount() - list.getFooterViewsCount());
		// The load-more button sits in the list's footer, so it is found through the list.
		View more = list.findViewById(R.id.button_loadmore);
		DocService.setDown(true);
		assertEquals(Phone.string(R.string.INTENT_NO), Phone.toastAfter(more::performClick));
		// While the service is down, the footer stays so the user can try again.
		assertEquals(View.VISIBLE, ((View) more.getParent()).getVisibility());
		DocService.setDown(false);
		more.performClick();
		// The rest arrives from another thread: 8 more notices make 23.
		Phone.waitUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 23);
		assertEquals(Phone.string(R.string.SERACH_S3), Phone.toastAfter(more::performClick));
		// Once all are loaded, the footer's parent is gone.
		assertEquals(View.GONE, ((View) more.getParent()).getVisibility());

		// Row 0 is the newest notice, because DocData keeps notices sorted by createTime, newest
		// first. It opens outside the app as an ACTION_VIEW intent.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.lorritix.gov.cn/NSTL/facade/news/newsInfo.do?act=toNewsContent&id=N023", open.getDataString());
	}

	@Test
	public void helpAsksThenOpensTheHelpPageAndInformReturnsToSettings() {
		Phone.tap(settings("demo", "demo123"), R.id.button_bangzhu);
		// Help asks first. confirm presses OK on that dialog, and only then is the page opened.
		Phone.confirm();
		Intent help = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals("http://lorritix.gov.cn/NSTL/nstl/facade/help/help1.jsp", help.getDataString());

		Inform inform = Phone.start(Inform.class);
		// Inform is started on its own; its back key is expected to start Activity_Main on the
		// settings tab.
		inform.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Activity_Main main = Phone.next(Activity_Main.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.top_seting).getVisibility());
	}
}
