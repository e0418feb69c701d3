package com.renterix.hnf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

import webservice.WebService;

/**
 * Does the host's part for the tests: the web-service stand-in on this machine (the setting
 * hnf.host, default localhost), MainService created when the app starts it, screens driven as a
 * user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected WebService server;
	protected ServiceController<MainService> service;
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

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
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		useThisMachine();
		server = WebService.start();
		server.reset();
	}

	@After
	public void stopApp() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<?> c = screens.get(i);
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		if (service != null) {
			service.destroy();
		}
		idle();
	}

	/**
	 * Starts a screen the way Android does, and MainService once the app asks for it. Screens that
	 * have finished are destroyed first, as Android destroys them (so they leave MainService's list).
	 */
	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		for (ActivityController<?> c : screens) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.add(c);
		destroyFinished();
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
		ActivityController<?> top = null;
		for (ActivityController<?> c : screens) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
			} else if (!c.get().isDestroyed()) {
				top = c;
			}
		}
		if (top != null) {
			top.pause().resume();
		}
		idle();
		return top == null ? null : top.get();
	}

	protected void startServiceIfAsked() {
		Application app = RuntimeEnvironment.getApplication();
		Intent started = shadowOf(app).getNextStartedService();
		if (started != null && service == null) {
			service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (the worker and server answer on other threads). */
	protected static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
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
		assertTrue("no view " + id, v != null);
		v.performClick();
		idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text that a screen shows, in view order. */
	public static String screenText(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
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
