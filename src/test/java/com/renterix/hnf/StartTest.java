/*
 * Covers app start and the services behind it: the splash leading to the main screen with today's
 * saved steps, accelerometer peaks adding steps, and the location fixes kept only while the feed
 * is open.
 */
package com.renterix.hnf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.renterix.hnf.SNS.SNSHomeActivity;
import com.renterix.hnf.SNS.entity.GpsData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

public class StartTest extends AppTestCase {

	/** Shakes the phone like a walker: one peak every half second, real time. */
	static void walk(int peaks) throws InterruptedException {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		for (int i = 0; i < peaks; i++) {
			// Each peak is a z reading of 14 followed by a return to 9.8, near gravity; the sleep
			// is real, so five peaks take two and a half seconds.
			for (float g : new float[] { 14f, 9.8f }) {
				SensorEvent e = SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						new float[] { 0f, 0f, g }).build();
				shadowOf(sm).sendSensorEventToListeners(e);
			}
			Thread.sleep(500);
		}
		idle();
	}

	@Test
	public void startShowsTodaysStepsAndCountsNewOnes() throws Exception {
		ps.init();
		ps.setStep(5);
		// The display should start at 125: the 120 steps added for today plus the 5 set above.
		addSteps("120");

		Activity splash = open(SplashActivity.class, new Intent());
		// Robolectric's SystemClock.sleep moves its clock forward a second, so idle() can run
		// whatever the splash scheduled within that time.
		SystemClock.sleep(1000);
		idle();
		Activity main = follow(splash);
		assertEquals(MainActivity.class, main.getClass());
		startServiceIfAsked();
		assertEquals("125", text(main, R.id.stepCount));

		// five peaks: StepDisplayer confirms the fourth and the fifth
		walk(5);
		assertEquals("127", text(main, R.id.stepCount));
		// The two confirmed peaks reach both the display, 125 to 127, and the stored count, 5 to
		// 7.
		assertEquals(7, ps.getStep());
	}

	@Test
	public void theFeedAsksForTheLocationAndMainServiceKeepsEachFix() {
		pedometer();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Activity feed = open(SNSHomeActivity.class, new Intent());
		// Robolectric hands the fix to the location listeners, and the test reads it back through
		// GpsData's static getters.
		shadowOf(lm).simulateLocation(fix(39.9, 116.4));
		idle();
		assertEquals(39.9, GpsData.getLatitude(), 1e-9);
		assertEquals(116.4, GpsData.getLongitude(), 1e-9);

		back(feed); // leaving the feed stops the updates
		shadowOf(lm).simulateLocation(fix(31.2, 121.5));
		idle();
		assertEquals(39.9, GpsData.getLatitude(), 1e-9);
	}

	private static Location fix(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		return l;
	}
}
