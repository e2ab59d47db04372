/*
 * One Robolectric test of start-up. With a stored login, Activity_Splash shows the version and
 * then opens Activity_Main on page 0. There, each tab button must move the ViewPager to its page
 * and show that page's top bar.
 */
package cn.gov.lorritix;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.gov.lorritix.android.Activity_Main;
import cn.gov.lorritix.android.Activity_Splash;
import cn.gov.lorritix.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Phone.boot();
	}

	@Test
	public void splashReachesSearchPageAndTabsSwitchPagesWhenLoggedIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit()
				.putString("userName", "demo").putString("password", "demo123").commit();
		Activity_Splash splash = Phone.start(Activity_Splash.class);
		assertEquals(Phone.string(R.string.SPLASH_S4) + "1.0",
				((TextView) splash.findViewById(R.id.version)).getText().toString());

		Activity_Main main = Phone.next(Activity_Main.class);
		ViewPager pager = main.findViewById(R.id.viewpaper);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.top_jiansuo).getVisibility());
		// Each row holds the button to tap, the expected page and the top bar that must be
		// visible; the last row goes back to page 0.
		int[][] tabs = { { R.id.button_gouwuche, 1, R.id.top_bus }, { R.id.button_dingdanchakan, 2, R.id.top_order },
				{ R.id.button_gerenshezhi, 3, R.id.top_seting }, { R.id.button_jiansuo, 0, R.id.top_jiansuo } };
		for (int[] tab : tabs) {
			// Phone.tap idles the looper, so the page change has been applied before the checks.
			Phone.tap(main, tab[0]);
			assertEquals(tab[1], pager.getCurrentItem());
			assertEquals(View.VISIBLE, main.findViewById(tab[2]).getVisibility());
		}
	}
}
