/*
 * Exercises the pedometer screens opened from the main activity: the lock screen and its live
 * figures, the history and its hourly chart, and the body-figure screen. It also covers the
 * profile editor with its address picker, the options menu and the step upload. Step rows are
 * written straight into the current table with record, dated by day so that history and upload see
 * them as past days. Walking is simulated through StartTest.walk. Logged-in cases register and log
 * in first, which moves the phone's records into the user's table.
 */
package com.renterix.hnf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renterix.hnf.SNS.SNSLoginActivity;
import com.renterix.hnf.SNS.SetUserInfoActivity;
import com.renterix.hnf.SNS.twoLevel.Charts;
import com.renterix.hnf.net.NetClient;
import com.renterix.hnf.sql.Address;
import com.renterix.hnf.sql.MyData;
import com.renterix.hnf.sql.MySQLiteOpenHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;

/** The pedometer's own screens, started from MainActivity's buttons and menu. */
public class PedometerTest extends AppTestCase {
	/** yyyyMMdd of today plus n days. */
	private static String day(int n) {
		// BASIC_ISO_DATE gives yyyyMMdd, a prefix to which record appends HHmm.
		return LocalDate.now().plusDays(n).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	/** A step record with its time (yyyyMMddHHmm) in the current table, as the service's addData leaves them. */
	private void record(String timing, int steps) {
		MySQLiteOpenHelper db = new MySQLiteOpenHelper(app);
		ContentValues cv = new ContentValues();
		// The step count is written as a string, matching how the service's rows look.
		cv.put(MySQLiteOpenHelper.STEP, String.valueOf(steps));
		cv.put(MySQLiteOpenHelper.SYS_DATE, timing);
		// Inserting into MyData.USER_TABLE_NAME puts the record in whichever table is current: hnf
		// when logged out, hnf plus the id after a login.
		db.getWritableDatabase().insert(MyData.USER_TABLE_NAME, null, cv);
		db.close();
	}

	/** Each test starts logged out, with hnf as the current table (MyData's name for it is static). */
	@Before
	public void loggedOut() {
		ps.init();
		new MyData(app).closeSQL();
	}

	@Test
	public void walkingShowsOnTheLockScreenAndIsStored() throws Exception {
		addSteps("4998");
		pedometer();
		Activity lock = press(main, R.id.map_btn);
		assertEquals("步数 : 4998", text(lock, R.id.lock_step));
		assertEquals("目标: 5000步", text(lock, R.id.target));

		StartTest.walk(5); // two confirmed: exactly the target of 5000 is not yet above it
		assertEquals("步数 : 5000", text(lock, R.id.lock_step));
		// 5000 of a 5000 target is exactly 100.00%, still drawn in light grey; the colour changes
		// only above the target.
		assertEquals("100.00%", text(lock, R.id.lock_target));
		assertEquals(Color.rgb(0xf4, 0xf4, 0xf4), ((TextView) lock.findViewById(R.id.lock_target)).getCurrentTextColor());
		StartTest.walk(1);
		int green = Color.rgb(0x6d, 0x9d, 0x2d);
		assertEquals("步数 : 5001", text(lock, R.id.lock_step));
		assertEquals("距离(米) : 3000.60", text(lock, R.id.lock_distance)); // 60 cm a step
		// 5001 steps at 0.05 kcal each give 250.05, and 5001 of 5000 is 100.02%, now green on both
		// screens.
		assertEquals("热量(千卡) : 250.05", text(lock, R.id.lock_calories));
		assertEquals("100.02%", text(lock, R.id.lock_target));
		assertEquals(green, ((TextView) lock.findViewById(R.id.lock_target)).getCurrentTextColor());
		assertEquals("3000.60", text(main, R.id.stepDistance));
		assertEquals("250.05", text(main, R.id.stepCalories));
		assertEquals("100.02%", text(main, R.id.doneStep));
		assertEquals(green, ((TextView) main.findViewById(R.id.doneStep)).getCurrentTextColor());
		click(lock, R.id.left);
		assertTrue(lock.isFinishing());

		// the service's timer stores the unsaved count at minutes 0, 20 and 40 of each hour
		service.get().addData();
		// addData writes the unsaved count into the table and zeroes it, so today's stored total
		// becomes 5001.
		assertEquals(0, ps.getStep());
		MyData data = new MyData(app);
		assertEquals("5001", data.getTodayStep());
		data.closeSQL();
	}

	@Test
	public void historyHidesDaysWithoutStepsAndChartsADayByHour() {
		// Yesterday's 100 + 50 + 400 = 550, and three days ago holds 1000. Of the six past-day
		// rows, only day -1 and day -3 have records and so stay visible.
		record(day(0) + "0000", 30);
		record(day(-1) + "0810", 100);
		record(day(-1) + "0840", 50);
		record(day(-1) + "2100", 400);
		record(day(-3) + "1200", 1000);
		Activity history = press(pedometer(), R.id.history);
		DateTimeFormatter shown = DateTimeFormatter.ofPattern("yyyy - MM - dd");
		assertEquals("30步 " + LocalDate.now().format(shown), text(history, R.id.todayStep));
		assertEquals("550步  " + LocalDate.now().minusDays(1).format(shown), text(history, R.id.a_DayStep));
		assertEquals("1000步  " + LocalDate.now().minusDays(3).format(shown), text(history, R.id.c_DayStep));
		int[] rows = { R.id.a_ll, R.id.b_ll, R.id.c_ll, R.id.d_ll, R.id.e_ll, R.id.f_ll };
		for (int i = 0; i < rows.length; i++) {
			assertEquals("day -" + (i + 1), i == 0 || i == 2 ? View.VISIBLE : View.GONE,
					history.findViewById(rows[i]).getVisibility());
		}

		// Opening yesterday charts it by hour. The 08:10 and 08:40 records share hour 8 (150),
		// 21:00 gives 400, and every other hour is 0.
		Activity chart = press(history, R.id.a_ll);
		assertEquals(Charts.class, chart.getClass());
		List<String> bars = drawnValues(chart, 24);
		List<String> expected = new ArrayList<String>();
		for (int h = 0; h < 24; h++) {
			expected.add(h == 8 ? "150" : h == 21 ? "400" : "0");
		}
		assertEquals(expected, bars);
	}

	/** The first n texts the chart draws: the values over its bars, in order. */
	private static List<String> drawnValues(Activity chart, int n) {
		// The content view is laid out at a fixed 480 by 800 and drawn into a bitmap so its onDraw
		// runs. The shadow canvas then records each drawText call in order.
		View v = ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0);
		v.layout(0, 0, 480, 800);
		Canvas c = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		v.draw(c);
		ShadowLegacyCanvas sc = (ShadowLegacyCanvas) shadowOf(c);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			// getDrawnTextEvent fails if fewer than n texts were drawn, so a chart drawing fewer
			// values fails here.
			l.add(sc.getDrawnTextEvent(i).text);
		}
		return l;
	}

	@Test
	public void selfStatusShowsBodyFiguresAndItsEditorOpensLoginOrProfile() {
		pedometer();
		register("ann", null);
		logOut(); // her settings: woman, 165 cm, 50 kg, born 1990-01-01
		Activity self = press(main, R.id.self_status);
		// 50 kg over 1.65 m squared is 18.37, shown as 18.4 and classed below the healthy range.
		// That range is 18.5 and 24 times 2.7225, so 50.4 to 65.3 kg, and the waist is 0.34 times
		// 165, so 56.1 cm.
		assertEquals("18.4", text(self, R.id.bmi));
		assertEquals("偏瘦", text(self, R.id.healthy_weight));
		assertEquals("50.4-65.3kg", text(self, R.id.weight_range));
		assertEquals("56.1 cm", text(self, R.id.standard_waist));
		int age = Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears();
		// The basal rate uses the age derived from the birthday, so the expected value is rebuilt
		// from today's date instead of being fixed.
		assertEquals(new DecimalFormat("#.0").format(655 + 9.6 * 50 + 1.8 * 165 - 4.7 * age) + "千卡", text(self, R.id.bmr));
		assertEquals(View.VISIBLE, self.findViewById(R.id.user_welcome_info).getVisibility());
		// The uploaded total arrives asynchronously from the server, hence the wait; nothing has
		// been uploaded yet, so it reads 0.
		waitFor("uploaded total", () -> text(self, R.id.runmore).startsWith("您上传的运动数据累计走了0步"));

		Activity login = press(self, R.id.btn_editor);
		// While logged out, the editor button asks for a login, opens the login screen and closes
		// this one.
		assertEquals("请登录", toast());
		assertEquals(SNSLoginActivity.class, login.getClass());
		assertTrue(self.isFinishing());
		logIn(login, "ann");
		Activity self2 = press(main, R.id.self_status);
		// After the login, a new screen shows the user's name, hides the welcome block and lets
		// the editor open the profile.
		assertEquals("ann", text(self2, R.id.user_name));
		assertEquals(View.GONE, self2.findViewById(R.id.user_welcome_info).getVisibility());
		assertEquals(SetUserInfoActivity.class, press(self2, R.id.btn_editor).getClass());
	}

	@Test
	public void profileIsKeptOnThePhoneWhenLoggedOut() {
		Activity set = press(pedometer(), R.id.settings);
		click(set, R.id.radioMale);
		Activity address = press(set, R.id.setinfo_set_sheng_btn);
		ListView list = address.findViewById(R.id.address_sheng);
		// Both clicks go to the same ListView. The first picks a province, after which the list
		// holds that province's cities, and the second picks one; the screen then closes.
		shadowOf(list).performItemClick(Address.sheng_list.indexOf("广东"));
		shadowOf(list).performItemClick(Address.SHENG_MAP.get("广东").indexOf("广州市"));
		assertTrue(address.isFinishing());
		assertEquals("广东省 广州市", text(set, R.id.setinfo_set_sheng_btn));
		click(set, R.id.setinfo_set_data_btn);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 5 is shown as the sixth month.
		picker.updateDate(1985, 5, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1985年6月15日", text(set, R.id.setinfo_set_data_text));
		click(set, R.id.btn_cm_add); // 166 cm, and a step of 37% of it
		// 166 times 0.37 is 61.42, shown as 61.
		assertEquals("61", text(set, R.id.setinfo_steplenght));
		click(set, R.id.btn_kg_sub);
		click(set, R.id.btn_steplenght_add);
		click(set, R.id.btn_step_target_add);
		assertEquals("6000步", text(set, R.id.setinfo_target));
		click(set, R.id.setinfo_submit);
		assertTrue(set.isFinishing());
		// Logged out, submit writes the profile to ps only. The weight went down by 0.5 to 49.5,
		// the step length up by 1 to 62 and the target up by 1000 to 6000.
		assertEquals("true 19850615 广东 广州市 166 49.5 62 6000", ps.getSex() + " " + ps.getBirthday() + " "
				+ ps.getAddress() + " " + ps.getCm() + " " + ps.getKg() + " " + ps.getStepLenght() + " " + ps.getTarget());
	}

	@Test
	public void profileOffersEveryCityUnderItsOwnCode() {
		pedometer();
		// Triples of province, city and the code ps must hold for that city, read three at a time
		// by the loop.
		String[] picks = { "湖北", "湖北省直辖县级行政单位", "1821", "四川", "凉山彝族自治州", "2484", "宁夏", "石嘴山市", "3106" };
		for (int i = 0; i < picks.length; i += 3) {
			Activity set = press(main, R.id.settings);
			ListView list = press(set, R.id.setinfo_set_sheng_btn).findViewById(R.id.address_sheng);
			shadowOf(list).performItemClick(Address.sheng_list.indexOf(picks[i]));
			shadowOf(list).performItemClick(Address.SHENG_MAP.get(picks[i]).indexOf(picks[i + 1]));
			click(set, R.id.setinfo_submit);
			assertEquals(picks[i + 2], ps.getCity()); // logged out, the phone keeps the city's code
		}
	}

	@Test
	public void profileGoesToTheServerWhenLoggedInAndComesBackFromIt() {
		pedometer();
		register("ann", null);
		logIn("ann");
		Activity set = press(main, R.id.settings);
		click(set, R.id.btn_step_target_add);
		click(set, R.id.setinfo_submit);
		// Logged in, submit uploads the profile and closes only once the answer arrives, hence the
		// wait.
		waitFor("sent", set::isFinishing);
		assertEquals("上传成功", toast());

		Activity again = press(main, R.id.settings);
		click(again, R.id.btn_step_target_sub); // on the phone only
		click(again, R.id.btn_step_target_sub);
		// Two decreases of 1000 from 6000 leave 4000 on the phone. Refresh then reloads 6000 from
		// the server into both the screen and ps.
		assertEquals("4000", ps.getTarget());
		click(again, R.id.btn_refresh);
		waitFor("refreshed", () -> text(again, R.id.setinfo_target).equals("6000步"));
		assertEquals("6000", ps.getTarget());
	}

	@Test
	public void menuAboutLogsOutAndKeepsTheUnsavedSteps() throws Exception {
		pedometer();
		register("ann", null);
		logIn("ann");
		String table = "hnf" + ps.getUID();
		StartTest.walk(5);
		// walk(5) yields 2 counted steps, still unsaved in ps.
		assertEquals(2, ps.getStep());
		logOut();
		assertEquals("已经注销用户", toast());
		assertEquals("登陆/注册", text(main, R.id.bottombar_text));
		assertEquals("0", ps.getUID());
		// Logging out writes those 2 steps as a row of the user's table, then resets the id and
		// the unsaved count to 0. The query below reads that row back.
		assertEquals(0, ps.getStep());
		MySQLiteOpenHelper db = new MySQLiteOpenHelper(app);
		Cursor c = db.getReadableDatabase().rawQuery("select step from " + table, null);
		assertTrue(c.moveToFirst());
		assertEquals("2", c.getString(0));
		c.close();
		db.close();
	}

	@Test
	public void menuResetEmptiesTheTableAndExitStopsTheService() throws Exception {
		addSteps("300");
		pedometer();
		StartTest.walk(5);
		assertEquals("302", text(main, R.id.stepCount));
		// The confirmation dialog must be accepted and the main looper idled before the counts
		// read 0 on screen, in ps and in today's stored total.
		main.onOptionsItemSelected(new RoboMenuItem(MainActivity.THREE));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("0", text(main, R.id.stepCount));
		assertEquals(0, ps.getStep());
		MyData data = new MyData(app);
		assertEquals("0", data.getTodayStep());
		data.closeSQL();

		// This entry stops MainService and finishes the activity.
		main.onOptionsItemSelected(new RoboMenuItem(MainActivity.FOUR));
		assertEquals(MainService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuCheckForUpdatesSaysCurrentOrInstallsTheNewPackage() throws Exception {
		pedometer();
		// With no newer version offered, the check only shows a toast.
		main.onOptionsItemSelected(new RoboMenuItem(MainActivity.TWO));
		toast("对不起,当前版本已经是最新版本了");

		// Once a newer version is offered, accepting the dialog downloads the package in the
		// background. It then starts a view intent with the package MIME type, pointing at the
		// saved file whose bytes are compared below.
		server.offerVersion("2.3.0");
		main.onOptionsItemSelected(new RoboMenuItem(MainActivity.TWO));
		toast("检测到更新");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		waitFor("download", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("hnf 2.2.4 package (stand-in)\n",
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void uploadSendsTheNewRecordsAndSharesThem() {
		// Two past-day records, 12000 and 3000, sit in hnf until the login moves them to the
		// user's table.
		record(day(-2) + "0900", 12000);
		record(day(-1) + "1000", 3000);
		pedometer();
		register("ann", null);
		logIn("ann"); // the phone's records become hers
		click(main, R.id.upload_step);
		toast("分享微博成功");
		Intent chooser = shadowOf(main).getNextStartedActivity(); // the Baidu share menu
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.startsWith("我从1990年01月01日00点01分 到 "));
		// 15000 steps at 60 cm make 9000.00 m, and at 0.05 kcal each, 750.00 kcal.
		assertTrue(shared, shared.contains("走了 15000 步，9000.00 米，燃烧 750.00 大卡。"));
		// This upload's progress dialog is the one whose maximum equals its record count, 2, and
		// it must have reached that count.
		ProgressDialog bar = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof ProgressDialog && ((ProgressDialog) d).getMax() == 2).findFirst().get();
		assertEquals(2, bar.getProgress());
		// The server's stored total for the user reaches 15000 once both records are in.
		waitFor("stored", () -> new NetClient().getUserStepLength(ps) == 15000);
		// each record is sent once: a second sending is refused as a duplicate, which the screen logs
		assertFalse(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.equals("STOP")));

		Activity self = press(main, R.id.self_status);
		waitFor("uploaded total", () -> text(self, R.id.runmore).startsWith("您上传的运动数据累计走了15000步，行程距离9.00公里"));
		click(main, R.id.upload_step);
		// With no record newer than the last one sent, a second upload only reports that it was
		// sent already.
		toast("您的记录已经上传过了");
		record(day(-1) + "1001", 500); // new, a minute after the last one sent
		// the next time the pedometer is opened (Robolectric prepares a dialog only on its first showing)
		MainActivity again = pedometer();
		// Waiting for the marquee ensures the reopened screen has loaded its server data before
		// the upload.
		waitFor("marquee", () -> text(again, R.id.marquee).equals("累计：0个城市，1人，行走了15公里, 已绕地球.00圈"));
		click(again, R.id.upload_step);
		// Only the 500-step record is newer than the last one sent, so the total grows from 15000
		// to 15500.
		waitFor("sent", () -> new NetClient().getUserStepLength(ps) == 15500);
		toast("分享微博成功");
		// a larger upload than the last one in the same screen gets a dialog for its own count
		for (int m = 2; m <= 4; m++) {
			record(day(-1) + "100" + m, 100);
		}
		click(again, R.id.upload_step);
		// The three records at minutes 2 to 4 add 300, giving 15800.
		waitFor("sent again", () -> new NetClient().getUserStepLength(ps) == 15800);
		toast("分享微博成功"); // the share ends before the next test opens the pedometer
	}

	@Test
	public void uploadRefusesWhenLoggedOutOrOffline() {
		pedometer();
		click(main, R.id.upload_step);
		toast("对不起,您没有登录");
		// The second press, still logged out, reports the network problem instead, so connectivity
		// is checked before the login.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(main, R.id.upload_step);
		toast("网络不稳定,请再试一次");
	}
}
