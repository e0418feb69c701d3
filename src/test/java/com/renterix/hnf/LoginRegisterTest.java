/*
 * Drives registration and login end to end through the app's screens, checking the answers they
 * give, the user id kept in ps and where pedometer steps are stored. The steps helper sums a
 * table's step column. Each test can then check that steps counted while logged out sit in the
 * shared hnf table and move to the per-user table, hnf plus the id, once a login succeeds. Order
 * within each test matters: a login follows a registration and a logout, and the step checks
 * depend on what the earlier steps stored.
 */
package com.renterix.hnf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.renterix.hnf.SNS.SNSMainActivity;
import com.renterix.hnf.SNS.SNSRegister;
import com.renterix.hnf.SNS.SetUserInfoActivity;
import com.renterix.hnf.sql.MyData;
import com.renterix.hnf.sql.MySQLiteOpenHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Register a user and log in with it: the screens, MainService, NetClient and the web-service stand-in. */
public class LoginRegisterTest extends AppTestCase {
	/** The steps stored in a table of the app's database. */
	private int steps(String table) {
		MySQLiteOpenHelper db = new MySQLiteOpenHelper(app);
		// total() yields 0.0 rather than NULL on a table with no rows, so getInt gives 0. The
		// table name is concatenated because SQL parameters cannot name a table.
		try (Cursor c = db.getReadableDatabase().rawQuery("select total(step) from " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			// A new helper is opened for each call and closed here, after the cursor, so no
			// connection outlives the check.
			db.close();
		}
	}

	@Test
	public void registerFromThePedometerThenLogInMovesTheStepsToTheUsersTable() {
		ps.init();
		addSteps("120");
		ps.setStep(5); // not saved yet: the pedometer saves it before the login screen opens
		pedometer();
		Activity login = press(main, R.id.userbar);
		// The 120 stored steps plus the 5 unsaved ones make 125 in hnf.
		assertEquals(125, steps("hnf"));
		Activity reg = press(login, R.id.btnGotoDetail);

		assertEquals("注册成功", register(reg, "ann@example.com", "ann", "secret1", "secret1"));
		Activity settings = follow(reg);
		assertEquals(SetUserInfoActivity.class, settings.getClass());
		String uid = ps.getUID();
		assertEquals(uid, SetUserInfoActivity.UID);
		assertTrue(uid, Integer.parseInt(uid) > 4);
		click(settings, R.id.setinfo_cancel);

		logOut();
		login = press(main, R.id.userbar);
		assertEquals("ann@example.com", text(login, R.id.user_email));
		type(login, R.id.user_password, "secret2");
		// A wrong password gets the error answer, starts no screen and leaves the current table as
		// hnf.
		assertEquals("用户名或密码错误", answer(login, R.id.btnGoHome));
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertEquals("hnf", MyData.USER_TABLE_NAME);

		type(login, R.id.user_password, "secret1");
		assertEquals("登录成功", answer(login, R.id.btnGoHome));
		assertEquals(SNSMainActivity.class, follow(login).getClass());
		// Only a successful login switches the static table name to hnf plus the id and moves the
		// rows. The 125 steps now sit in the user's table and hnf sums to 0.
		assertEquals("hnf" + uid, MyData.USER_TABLE_NAME);
		assertEquals("hnf" + uid, ps.getTableName());
		assertEquals(125, steps("hnf" + uid));
		assertEquals(0, steps("hnf"));
	}

	@Test
	public void registerRefusesABadFormAndATakenEmailOrName() {
		pedometer();
		Activity reg = press(press(main, R.id.userbar), R.id.btnGotoDetail);
		assertEquals("邮箱格式有误", register(reg, "ann@example", "ann", "secret1", "secret1"));
		assertEquals("昵称不能为空", register(reg, "ann@example.com", "", "secret1", "secret1"));
		assertEquals("密码输入有误", register(reg, "ann@example.com", "ann", "secret1", "secret2"));
		// The three bad forms are refused on the phone, so no progress dialog is shown before the
		// valid one.
		assertNull("nothing sent", ShadowDialog.getLatestDialog());
		assertEquals("注册成功", register(reg, "ann@example.com", "ann", "secret1", "secret1"));
		follow(reg);
		String uid = ps.getUID();

		reg = open(SNSRegister.class, new Intent());
		// A taken email or a taken name is refused; neither starts a screen nor changes the stored
		// id.
		assertEquals("邮箱重复", register(reg, "ann@example.com", "bob", "secret1", "secret1"));
		assertEquals("用户名重复", register(reg, "bob@example.com", "ann", "secret1", "secret1"));
		assertNull(shadowOf(reg).peekNextStartedActivity());
		assertEquals(uid, ps.getUID());
	}

	@Test
	public void loginFromTheSettingsGoesBackAndLaterLoginsAddToTheSameTable() {
		pedometer();
		String table = "hnf" + register("ann", null);
		logOut();
		for (String n : new String[] { "20", "30" }) {
			addSteps(n);
			Activity settings = press(main, R.id.settings);
			click(settings, R.id.btn_refresh); // not logged in: asks to log in and closes
			assertTrue(settings.isFinishing());
			Activity login = follow(settings);
			assertEquals("登录成功", answer(login, R.id.btnGoHome)); // email and password kept from before
			assertNull("back to the pedometer", shadowOf(login).peekNextStartedActivity());
			assertTrue(login.isFinishing());
			// Each login moves the newly added steps out of hnf, leaving it at 0.
			assertEquals(0, steps("hnf"));
			ps.setStep(7); // unsaved steps go to the user's table on logging out
			logOut();
		}
		// Two rounds: 20 moved on login plus 7 saved on logout, then 30 plus 7, make 64 in the
		// user's table. After the last logout the table name is back to hnf.
		assertEquals(20 + 7 + 30 + 7, steps(table));
		assertEquals("hnf", MyData.USER_TABLE_NAME);
	}
}
