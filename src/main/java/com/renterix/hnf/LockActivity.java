/*
 * Full-screen display of today's steps, distance, calories and progress toward the step target,
 * with the screen kept on. The values are recomputed by refreshUI on every onResume from MyData
 * plus PedometerSettings, and again whenever a broadcast with action "android.intent.action.test"
 * arrives carrying the new count. The back key is swallowed, so only tapping the "left" layout
 * closes the activity. The receiver registered in onCreate is unregistered in onDestroy, where the
 * database is also closed.
 */
package com.renterix.hnf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.sql.MyData;
import com.renterix.hnf.util.StepHandle;

import java.text.DecimalFormat;

public class LockActivity extends Activity {
	private TextView lock_step = null;
	private TextView lock_distance = null;
	private TextView lock_calories = null;
	private TextView lock_target = null;
	private TextView target = null;
	private MyData myData;
	private PedometerSettings ps;
	private static final String TAG = "LockActivity";
	/**
	 * Formats the target percentage with exactly two decimals; for example 0.5 times 100 gives
	 * "50.00".
	 */
	DecimalFormat df = new DecimalFormat("#.00");
	private LinearLayout left;
	MyReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.lock);
		init();
		registerRe();
	}

	/**
	 * Must run after init, because the receiver's callback calls refreshUI, which writes to the
	 * views that init looks up.
	 */
	public void registerRe() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.test");
		registerReceiver(receiver, filter);
	}

	/**
	 * initial the field
	 */
	private void init() {
		ps = new PedometerSettings(this);
		myData = new MyData(this);
		Drawable da = this.getResources().getDrawable(R.drawable.titleBgColor);
		getWindow().setBackgroundDrawable(da);
		left = (LinearLayout) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lock_step = (TextView) findViewById(R.id.lock_step);
		lock_calories = (TextView) findViewById(R.id.lock_calories);
		lock_distance = (TextView) findViewById(R.id.lock_distance);
		lock_target = (TextView) findViewById(R.id.lock_target);
		target = (TextView) findViewById(R.id.target);
		// An empty target setting is shown as a 5000-step target, the same default refreshUI uses
		// for colour and percentage.
		if (ps.getTarget().equals("")) {
			target.setText("目标: " + "5000" + "步");
			Log.v(TAG, " ps ==  " + ps.getTarget());
		} else {
			target.setText("目标: " + ps.getTarget() + "步");
			Log.v(TAG, "ps ==5000 : " + ps.getTarget());
		}

	}

	/**
	 * Takes the total step count and rewrites all four labels; distance uses the step-length
	 * setting parsed as an integer, and calories depend only on the count.
	 */
	public void refreshUI(int steps) {
		Log.v(TAG, "i : " + steps);
		lock_step.setText("步数 : " + steps);
		// 距离
		lock_distance.setText("距离(米) : "
				+ StepHandle.getStepDistance(steps, 100.0,
						Integer.valueOf(ps.getStepLenght())));
		lock_distance.setTextColor(Color.rgb(0xf4, 0xf4, 0xf4));
		// 卡路里
		lock_calories.setText("热量(千卡) : " + StepHandle.getStepCalories((steps)));
		lock_calories.setTextColor(Color.rgb(0xf4, 0xf4, 0xf4));
		// 目标
		Double percent = 0.0;

		// 未设置目标时按5000步计算
		int targetStep = ps.getTarget().equals("") ? 5000 : Integer.valueOf(ps.getTarget());
		// The highlight colour needs steps strictly above the target, so with a 5000 target,
		// exactly 5000 steps still shows the plain colour.
		if (steps > targetStep) {
			lock_target.setTextColor(Color.rgb(0x6d, 0x9d, 0x2d));
			target.setTextColor(Color.rgb(0x6d, 0x9d, 0x2d));
		} else {
			lock_target.setTextColor(Color.rgb(0xf4, 0xf4, 0xf4));
			target.setTextColor(Color.rgb(0xf4, 0xf4, 0xf4));
		}
		// Percent is steps divided by the target, times 100; with no target set, 2500 steps gives
		// 50.00%, and with a 4000 target, 6000 steps gives 150.00%.
		if (ps.getTarget().equals("")) {
			percent = (Double.valueOf(steps) / 5000) * 100;
			lock_target.setText(df.format(percent) + "%");
		} else {
			percent = (Double.valueOf(steps) / Double.valueOf(ps.getTarget())) * 100;
			lock_target.setText(df.format(percent) + "%");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the default handling that finishes the
			// activity never runs.
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		// Unlike a broadcast, which passes its own count, resume rebuilds the count from the
		// stored daily value plus the settings step value.
		int todaySteps = Integer.valueOf(myData.getTodayStep()) + ps.getStep();
		refreshUI(todaySteps);
		Log.i(TAG, "[ACTIVITY] onResume");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The receiver must be unregistered here because it was registered in onCreate; otherwise
		// it would outlive the activity.
		myData.closeSQL();
		unregisterReceiver(receiver);
		Log.i(TAG, "[ACTIVITY] onDestroy");
		super.onDestroy();
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v(TAG, "MyReceiver");
			Bundle b = intent.getExtras();
			// The step count travels in the int extra "i"; Bundle.getInt yields 0 when that key is
			// absent.
			refreshUI(b.getInt("i"));
		}

	}

}
