/*
 * Checks login: before each test, a logged-out tap on the cart button closes the main screen and
 * opens UserLogin; one test logs in with good credentials, the other tries an empty password and
 * then a wrong one.
 */
package cn.gov.lorritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import cn.gov.lorritix.android.Activity_Main;
import cn.gov.lorritix.android.R;
import cn.gov.lorritix.android.UserLogin;
import cn.gov.lorritix.doman.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private UserLogin login;

	@Before
	public void loggedOutTapOnCartOpensLogin() {
		Phone.boot();
		Activity_Main main = Phone.start(Activity_Main.class);
		Phone.tap(main, R.id.button_gouwuche);
		assertTrue(main.isFinishing());
		login = Phone.next(UserLogin.class);
	}

	@Test
	public void goodPasswordStoresUserAndOpensMain() {
		Phone.type(login, R.id.user_name, "demo");
		Phone.type(login, R.id.user_password, "demo123");
		Phone.tap(login, R.id.user_denglu);
		// A good login opens the main screen, shows LOGINUSER_OK, and stores the user name and the
		// contact fields from the server in USERINFO and on the application object.
		Phone.next(Activity_Main.class);
		assertEquals(Phone.string(R.string.LOGINUSER_OK), Phone.toast());
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("demo", app.getSharedPreferences("USERINFO", 0).getString("userName", ""));
		assertEquals("100080", app.getSharedPreferences("USERINFO", 0).getString("POSTALCODE", ""));
		assertEquals("demo", ((UserInfo) app).getUserName());
	}

	@Test
	public void emptyFieldsSendNothingAndWrongPasswordIsRefused() {
		Phone.type(login, R.id.user_name, "demo");
		// With the password empty nothing is sent, and the button stays enabled.
		Phone.tap(login, R.id.user_denglu);
		assertTrue(login.findViewById(R.id.user_denglu).isEnabled());

		Phone.type(login, R.id.user_password, "wrong");
		// A wrong password gives the RULESTATUS_STRING_U02 toast, stays on the login screen and
		// stores nothing.
		assertEquals(Phone.string(R.string.RULESTATUS_STRING_U02), Phone.toastAfter(() -> Phone.tap(login, R.id.user_denglu)));
		assertTrue(login.findViewById(R.id.user_denglu).isEnabled());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", 0).getString("userName", ""));
	}
}
