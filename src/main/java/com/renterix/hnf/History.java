/*
 * Shows today's step count and the counts for each of the six previous days, built once in init
 * from MyData and PedometerSettings. A day with no steps has its row hidden. Tapping today's row
 * or a visible past-day row writes a day offset into the static Charts.day and opens Charts, so
 * Charts must read that field to know which day to plot: 0 means today and -n means n days ago.
 * The MyData instance opened in init is closed in onDestroy.
 */
package com.renterix.hnf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renterix.hnf.SNS.twoLevel.Charts;
import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.sql.MyData;
import com.renterix.hnf.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class History extends Activity implements View.OnClickListener {
	private static final String TAG = "History";
	private PedometerSettings ps;
	private MyData myData;
	private TextView todayStep;
	private TextView a_DayStep;
	private TextView b_DayStep;
	private TextView c_DayStep;
	private TextView d_DayStep;
	private TextView e_DayStep;
	private TextView f_DayStep;
	private LinearLayout ll_todaystep;
	private LinearLayout a_ll;
	private LinearLayout b_ll;
	private LinearLayout c_ll;
	private LinearLayout d_ll;
	private LinearLayout e_ll;
	private LinearLayout f_ll;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.history);
		init();
	}

	public void init() {
		ps = new PedometerSettings(this);
		Drawable da = this.getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(da);
		myData = new MyData(this);
		System.out.print(myData);
		todayStep = (TextView) findViewById(R.id.todayStep);
		todayStep.setOnClickListener(this);
		ll_todaystep = (LinearLayout) findViewById(R.id.ll_todaystep);
		ll_todaystep.setOnClickListener(this);
		//显示日期
		a_DayStep = (TextView) findViewById(R.id.a_DayStep);
		b_DayStep = (TextView) findViewById(R.id.b_DayStep);
		c_DayStep = (TextView) findViewById(R.id.c_DayStep);
		d_DayStep = (TextView) findViewById(R.id.d_DayStep);
		e_DayStep = (TextView) findViewById(R.id.e_DayStep);
		f_DayStep = (TextView) findViewById(R.id.f_DayStep);
		//显示日期的布局
		a_ll = (LinearLayout) findViewById(R.id.a_ll);
		b_ll = (LinearLayout) findViewById(R.id.b_ll);
		c_ll = (LinearLayout) findViewById(R.id.c_ll);
		d_ll = (LinearLayout) findViewById(R.id.d_ll);
		e_ll = (LinearLayout) findViewById(R.id.e_ll);
		f_ll = (LinearLayout) findViewById(R.id.f_ll);
		
		// These two lists are parallel: index k holds the layout and the text view of the same
		// row, so both must be filled in the same a-to-f order.
		List<LinearLayout> listL=new ArrayList<LinearLayout>();
		listL.add(a_ll);listL.add(b_ll);listL.add(c_ll);listL.add(d_ll);
		listL.add(e_ll);listL.add(f_ll);
		
		
		List<TextView> list = new ArrayList<TextView>();
		list.add(a_DayStep);list.add(b_DayStep);list.add(c_DayStep);list.add(d_DayStep);
		list.add(e_DayStep);list.add(f_DayStep);
		getTodayStep();
		// i is the number of days ago and i-1 is the list index, so a_DayStep shows yesterday and
		// f_DayStep shows six days ago; for example i=3 fills c_DayStep from the range DateUtil
		// gives for offset -3.
		for (int i = 1; i < list.size()+1; i++) {
			Log.v(TAG, "" + i);
			getDayStep(i, list.get(i-1),listL.get(i-1));
			
		}

	}

	@Override
	public void onClick(View v) {
		if (v == ll_todaystep || v == todayStep) {
			Log.v(TAG, "ok");
			// Offset 0 tells Charts to show today; past-day rows set a negative offset instead.
			Charts.day = 0;
			Intent intent = new Intent(History.this, Charts.class);
			startActivity(intent);
		}
	}

	/**
	 * Today's total is the stored count from MyData plus the step value held in PedometerSettings,
	 * both read as integers; for example 1200 stored plus 300 pending shows 1500 followed by the
	 * current time.
	 */
	public void getTodayStep() {
		int todaySteps = Integer.valueOf(myData.getTodayStep())
				+ Integer.valueOf(ps.getStep());
		todayStep.setText(todaySteps + "步 " + DateUtil.getShowTime());
	}

	/**
	 * daysAgo is final because the click listener captures it and uses it later as the day offset.
	 */
	public void getDayStep(final int daysAgo, TextView tv,LinearLayout ll) {
		// Sums the steps stored between the start and end bounds DateUtil returns for this
		// negative day offset.
		int steps = myData.getStep(DateUtil.getStart(-daysAgo), DateUtil.getEnd(-daysAgo));
		// A zero-step day gets no click listener and its row is removed from the layout, though
		// its text is still set below.
		if(steps==0){
			ll.setVisibility(View.GONE);
		}else{
			//为大于0的控件设置自己的响应事件
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The captured daysAgo is negated here, so the row for two days ago opens
					// Charts with day -2.
					Charts.day = -daysAgo;
					Intent intent = new Intent(History.this, Charts.class);
					startActivity(intent);
				}
			});
		}
		//设置文字
		tv.setText(steps + "步" + "  " + DateUtil.getOldTime(-daysAgo));
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "[ACTIVITY] onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "[ACTIVITY] onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "[ACTIVITY] onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "[ACTIVITY] onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "[ACTIVITY] onDestroy");
		// Releases the database helper opened in init; the activity makes no MyData calls after
		// this point.
		myData.closeSQL();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.i(TAG, "[ACTIVITY] onRestart");
		super.onRestart();
	}

}
