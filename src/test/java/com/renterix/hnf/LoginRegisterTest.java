package com.renterix.hnf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.renterix.hnf.SNS.SNSMainActivity;
import com.renterix.hnf.SNS.SNSRegister;
import com.renterix.hnf.SNS.SetUserInfoActivity;
import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.sql.MyData;
import com.renterix.hnf.sql.MySQLiteOpenHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register a user and log in with it: the screens, MainService, NetClient and the web-service stand-in. */
public class LoginRegisterTest extends AppTestCase {
	private final Context app = RuntimeEnvironment.getApplication();
	private final PedometerSettings ps = new PedometerSettings(app);

	/** Clicks the view and returns the toast that answers it (the form's check or the server's answer). */
	private static String answer(Activity a, int id) {
		int shown = ShadowToast.shownToastCount();
		click(a, id);
		waitFor("an answer", () -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String register(Activity reg, String email, String name, String password, String again) {
		type(reg, R.id.user_emailR, email);
		type(reg, R.id.user_unameR, name);
		type(reg, R.id.user_passwordR, password);
		type(reg, R.id.user_con_passwordR, again);
		return answer(reg, R.id.btnGoHome);
	}

	/** The steps stored in a table of the app's database. */
	private int steps(String table) {
		MySQLiteOpenHelper db = new MySQLiteOpenHelper(app);
		try (Cursor c = db.getReadableDatabase().rawQuery("select total(step) from " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}

	private void addAnonymousSteps(String n) {
		MyData data = new MyData(app);
		data.addOne(n);
		data.closeSQL();
	}

	private static void logOut(MainActivity main) {
		main.onOptionsItemSelected(new RoboMenuItem(MainActivity.ONE)); // 注销
	}

	@Test
	public void registerFromThePedometerThenLogInMovesTheStepsToTheUsersTable() {
		ps.init();
		addAnonymousSteps("120");
		ps.setStep(5); // not saved yet: the pedometer saves it before the login screen opens
		MainActivity main = open(MainActivity.class, new Intent());
		click(main, R.id.userbar);
		Activity login = follow(main);
		assertEquals(125, steps("hnf"));
		click(login, R.id.btnGotoDetail);
		Activity reg = follow(login);

		assertEquals("注册成功", register(reg, "ann@example.com", "ann", "secret1", "secret1"));
		Activity settings = follow(reg);
		assertEquals(SetUserInfoActivity.class, settings.getClass());
		String uid = ps.getUID();
		assertEquals(uid, SetUserInfoActivity.UID);
		assertTrue(uid, Integer.parseInt(uid) > 4);
		click(settings, R.id.setinfo_cancel);

		logOut(main);
		click(main, R.id.userbar);
		login = follow(main);
		assertEquals("ann@example.com", text(login, R.id.user_email));
		type(login, R.id.user_password, "secret2");
		assertEquals("用户名或密码错误", answer(login, R.id.btnGoHome));
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertEquals("hnf", MyData.USER_TABLE_NAME);

		type(login, R.id.user_password, "secret1");
		assertEquals("登录成功", answer(login, R.id.btnGoHome));
		assertEquals(SNSMainActivity.class, follow(login).getClass());
		assertEquals("hnf" + uid, MyData.USER_TABLE_NAME);
		assertEquals("hnf" + uid, ps.getTableName());
		assertEquals(125, steps("hnf" + uid));
		assertEquals(0, steps("hnf"));
	}

	@Test
	public void registerRefusesABadFormAndATakenEmailOrName() {
		MainActivity main = open(MainActivity.class, new Intent());
		click(main, R.id.userbar);
		Activity login = follow(main);
		click(login, R.id.btnGotoDetail);
		Activity reg = follow(login);
		assertEquals("邮箱格式有误", register(reg, "ann@example", "ann", "secret1", "secret1"));
		assertEquals("昵称不能为空", register(reg, "ann@example.com", "", "secret1", "secret1"));
		assertEquals("密码输入有误", register(reg, "ann@example.com", "ann", "secret1", "secret2"));
		assertNull("nothing sent", ShadowDialog.getLatestDialog());
		assertEquals("注册成功", register(reg, "ann@example.com", "ann", "secret1", "secret1"));
		follow(reg);
		String uid = ps.getUID();

		reg = open(SNSRegister.class, new Intent());
		assertEquals("邮箱重复", register(reg, "ann@example.com", "bob", "secret1", "secret1"));
		assertEquals("用户名重复", register(reg, "bob@example.com", "ann", "secret1", "secret1"));
		assertNull(shadowOf(reg).peekNextStartedActivity());
		assertEquals(uid, ps.getUID());
	}

	@Test
	public void loginFromTheSettingsGoesBackAndLaterLoginsAddToTheSameTable() {
		MainActivity main = open(MainActivity.class, new Intent());
		Activity reg = open(SNSRegister.class, new Intent());
		assertEquals("注册成功", register(reg, "ann@example.com", "ann", "secret1", "secret1"));
		click(follow(reg), R.id.setinfo_cancel);
		String table = "hnf" + ps.getUID();
		logOut(main);
		for (String n : new String[] { "20", "30" }) {
			addAnonymousSteps(n);
			click(main, R.id.settings);
			Activity settings = follow(main);
			click(settings, R.id.btn_refresh); // not logged in: asks to log in and closes
			assertTrue(settings.isFinishing());
			Activity login = follow(settings);
			assertEquals("登录成功", answer(login, R.id.btnGoHome)); // email and password kept from before
			assertNull("back to the pedometer", shadowOf(login).peekNextStartedActivity());
			assertTrue(login.isFinishing());
			assertEquals(0, steps("hnf"));
			ps.setStep(7); // unsaved steps go to the user's table on logging out
			logOut(main);
		}
		assertEquals(20 + 7 + 30 + 7, steps(table));
		assertEquals("hnf", MyData.USER_TABLE_NAME);
	}
}
