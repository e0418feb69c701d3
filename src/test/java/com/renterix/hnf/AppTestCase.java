/*
 * Base for Robolectric tests that drive the app's screens end to end. Each test starts the server
 * and sensor in startServer, opens screens through open(), which records every ActivityController
 * in screens, and moves between them with follow(), back() and the login and register helpers.
 * stopApp tears everything down. Work on other threads is awaited with waitFor(), which runs the
 * main looper while polling, and answers are read from toasts. Helpers that click call idle()
 * afterwards, so work posted to the main thread has run before the next step.
 */
package com.renterix.hnf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renterix.hnf.SNS.SNSMainActivity;
import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.sql.Address;
import com.renterix.hnf.sql.MyData;
import com.renterix.hnf.util.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

/**
 * Does the host's part for the tests: the web-service stand-in on this machine (the setting
 * hnf.host, default localhost), MainService created when the app starts it, screens driven as a
 * user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected WebService server;
	/**
	 * Null until startServiceIfAsked sees the app start MainService; only one is ever built per
	 * test.
	 */
	protected ServiceController<MainService> service;
	/**
	 * Every screen opened, oldest first; back() treats the last one not destroyed as the top.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	protected final Context app = RuntimeEnvironment.getApplication();
	protected final PedometerSettings ps = new PedometerSettings(app);
	/** The pedometer, once pedometer() has opened it. */
	protected MainActivity main;

	/** Points the app at this machine; runs before NetClient loads. */
	public static void useThisMachine() {
		Constant.url = System.getProperty("hnf.host", "localhost");
		Constant.HEAD_IMG_PATH = "http://" + Constant.url + "/data/uploads/avatar/";
	}

	@Before
	public void startServer() {
		// Pictures and downloads go to Robolectric's own folders, not the host's
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The phone's accelerometer, which MainService listens to
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Added before any screen or service is created.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Set before the server starts and before any screen makes a request.
		useThisMachine();
		server = WebService.start();
		server.reset();
	}

	@After
	public void stopApp() {
		// Newest first, as a stack unwinds; screens already destroyed are skipped.
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<?> c = screens.get(i);
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		if (service != null) {
			// The service goes last, once no screen is left.
			service.destroy();
		}
		// Runs what the teardown posted to the main looper.
		idle();
	}

	/**
	 * Starts a screen the way Android does, and MainService once the app asks for it. Screens that
	 * have finished are destroyed first, as Android destroys them (so they leave MainService's list).
	 */
	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		// Clears screens that finished before this one, so they do not linger beside it.
		destroyFinished();
		// setup() takes the screen through create, start and resume to visible.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.add(c);
		// Runs again after setup, for a screen that finished itself or its caller while starting.
		destroyFinished();
		// Its onCreate may have asked for MainService.
		startServiceIfAsked();
		idle();
		return c.get();
	}

	/** Destroys the screens that have finished, as Android does (Robolectric leaves them alive). */
	protected void destroyFinished() {
		for (ActivityController<?> c : screens) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	/** Follows the screen that the activity started last, as Android would. */
	protected Activity follow(Activity from) {
		// getNext consumes the started intent, unlike the peek in AppLauncher; the intent must
		// name a class, since getComponent() is read.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen started", next != null);
		try {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return open(type, next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Back from a screen: it finishes, finished screens are destroyed, the top one left resumes and is returned. */
	protected Activity back(Activity a) {
		a.finish();
		destroyFinished();
		ActivityController<?> top = null;
		// The last controller still alive is the one Android would show.
		for (ActivityController<?> c : screens) {
			if (!c.get().isDestroyed()) {
				top = c;
			}
		}
		if (top != null) {
			// Pausing and then resuming gives it the onResume it gets on coming back to the top.
			top.pause().resume();
		}
		idle();
		// Null once every screen is destroyed.
		return top == null ? null : top.get();
	}

	/** Waits until a screen closes itself, then goes back from it (see back()). */
	protected Activity ended(Activity a) {
		waitFor(a.getClass().getSimpleName() + " to finish", a::isFinishing);
		return back(a);
	}

	/** Back to the pedometer. */
	protected void home(Activity top) {
		// Needs main set by pedometer(); each back() returns the next screen down.
		while (top != main) {
			top = back(top);
		}
	}

	/** Clicks the view and opens the screen it starts. */
	protected Activity press(Activity a, int id) {
		click(a, id);
		return follow(a);
	}

	/** Opens the pedometer, the screen the user starts from. */
	protected MainActivity pedometer() {
		return main = open(MainActivity.class, new Intent());
	}

	/** The menu's first item ("about") logs the user out. */
	protected void logOut() {
		// The handler is called directly with an item carrying id MainActivity.ONE; no menu is
		// built.
		main.onOptionsItemSelected(new RoboMenuItem(MainActivity.ONE));
	}

	/** Fills the register form and sends it; returns the toast that answers (the form's check or the server's). */
	protected static String register(Activity reg, String email, String name, String password, String again) {
		type(reg, R.id.user_emailR, email);
		type(reg, R.id.user_unameR, name);
		type(reg, R.id.user_passwordR, password);
		type(reg, R.id.user_con_passwordR, again);
		return answer(reg, R.id.btnGoHome);
	}

	/**
	 * Registers name from the pedometer's userbar and goes back to the pedometer, logged in as name.
	 * The profile that follows is saved in the first city of province, or cancelled when it is null.
	 * Returns the uid.
	 */
	protected String register(String name, String province) {
		logOut();
		// The userbar opens the login screen, whose btnGotoDetail opens registration.
		Activity reg = press(press(main, R.id.userbar), R.id.btnGotoDetail);
		// The password is the secret1 that logIn types too, so later logins of name work.
		assertEquals("注册成功", register(reg, name + "@example.com", name, "secret1", "secret1"));
		Activity info = follow(reg);
		if (province == null) {
			click(info, R.id.setinfo_cancel);
		} else {
			// The address list opened from the profile screen; sheng_list order must match its
			// rows, and an unknown province gives -1.
			AdapterView<?> list = press(info, R.id.setinfo_set_sheng_btn).findViewById(R.id.address_sheng);
			tap(list, Address.sheng_list.indexOf(province));
			// The same list then holds the province's cities, and row 0 is the first.
			tap(list, 0);
			click(info, R.id.setinfo_submit);
		}
		// Waits for the profile screen to close, then backs down to the pedometer.
		home(ended(info));
		return ps.getUID();
	}

	/** Logs name in on a login screen, which closes. */
	protected static void logIn(Activity login, String name) {
		type(login, R.id.user_email, name + "@example.com");
		type(login, R.id.user_password, "secret1");
		click(login, R.id.btnGoHome);
		waitFor("login of " + name, login::isFinishing);
		assertEquals("登录成功", toast());
	}

	/** Logs out and in again as name, from the pedometer's userbar; returns the SNS hub it opens. */
	protected SNSMainActivity logIn(String name) {
		logOut();
		Activity login = press(main, R.id.userbar);
		logIn(login, name);
		// The login screen is expected to start the SNS hub as it closes; any other screen fails
		// the cast.
		return (SNSMainActivity) follow(login);
	}

	/** Clicks the view and returns the toast that answers it. */
	protected static String answer(Activity a, int id) {
		// The count is taken before the click, so an earlier toast is not mistaken for the answer.
		int shown = ShadowToast.shownToastCount();
		click(a, id);
		waitFor("an answer", () -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The latest toast's text. */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast, then forgets it. */
	protected static void toast(String text) {
		waitFor("toast " + text, () -> text.equals(toast()));
		// Reset so later toast checks and counts start from nothing.
		ShadowToast.reset();
	}

	/** The list view id of a screen once it holds at least count rows (header and footer counted). */
	protected static AdapterView<?> loaded(Activity a, int id, int count) {
		AdapterView<?> list = a.findViewById(id);
		// For an XListView with its footer added, n data rows give a count of n + 2, because the
		// adapter seen here wraps the header and footer.
		waitFor("list of " + count, () -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
		return list;
	}

	protected static View row(AdapterView<?> list, int pos) {
		// A fresh view from the adapter, not the one on screen; it is enough to read its text or
		// click it.
		return list.getAdapter().getView(pos, null, list);
	}

	/** Taps row pos (an XListView's row 0 is its header). */
	protected static void tap(AdapterView<?> list, int pos) {
		list.performItemClick(row(list, pos), pos, list.getAdapter().getItemId(pos));
		idle();
	}

	/** Taps an XListView's footer ("more") and lets the screen's delayed load start (500 ms, 2 s for a friend's posts). */
	protected static void more(AdapterView<?> list) {
		// The last position is the footer row, whose view carries XListView's click listener.
		row(list, list.getAdapter().getCount() - 1).performClick();
		// A real-time wait that covers the longer 2 s delay.
		SystemClock.sleep(2000);
		idle();
	}

	/** Picks an album picture and crops it, from a screen's picture button, as the user does. */
	protected static void pickPicture(Activity a, int button, int color) {
		click(a, button);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 相册
		idle();
		// Consumes the album request; the screen's answer to the result is the crop request
		// checked next.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Fed back to the screen as if the album had returned a picture.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The cropped picture comes back as a bitmap in the data extra.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture(color)));
	}

	protected static Bitmap picture(int color) {
		// A 16 × 16 square of one color, so tests can tell pictures apart by color.
		Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** Stores n steps in the current table, as the pedometer stores its count. */
	protected void addSteps(String n) {
		MyData data = new MyData(app);
		data.addOne(n);
		data.closeSQL();
	}

	protected void startServiceIfAsked() {
		Application app = RuntimeEnvironment.getApplication();
		// Consumes the start request; later requests are dropped while service is set.
		Intent started = shadowOf(app).getNextStartedService();
		if (started != null && service == null) {
			// startCommand(0, 1) passes no flags and start id 1.
			service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
		}
	}

	protected static void idle() {
		// Runs every task due on the main looper now; it does not wait for other threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (the worker and server answer on other threads). */
	protected static void waitFor(String what, BooleanSupplier done) {
		// 15 s of real time, checked after each run of the looper and 20 ms pause.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			// Checked after idle, so results that other threads posted to the main looper have
			// been handled.
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// Also catches an id of 0 from an unknown name.
		assertTrue("no view " + id, v != null);
		v.performClick();
		idle();
	}

	/**
	 * Only sets the text; nothing is clicked and the looper is not run afterwards.
	 */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text that a screen shows, in view order. */
	public static String screenText(View v) {
		StringBuilder sb = new StringBuilder();
		// Hidden or gone views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Buttons and edit fields are TextViews, so their text is included; each text ends with a
		// newline.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(screenText(g.getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
