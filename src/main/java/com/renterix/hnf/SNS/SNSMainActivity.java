/*
 * The community hub. It registers with MainService so that the answer to GET_NEW_NUMBER reaches
 * its refresh on the main thread. Every onResume clears the bottom bar's selection and asks again
 * for the unread count, so the badge is current whenever the user returns here. The tab buttons
 * start the other screens, and the step tab finishes this one. The topic and tag buttons set a
 * static TYPE before starting their screen.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.bean.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * 社区主界面: 底部按钮栏打开首页、好友、私信, 计步返回计步器; 本页打开话题和兴趣找人.
 * Each screen is started as its own activity.
 */
public class SNSMainActivity extends Activity implements IWeiboActivity,
		OnCheckedChangeListener {
	private static final String TAG = "SNSMainActivity";
	private RadioGroup rg_main_btns;
	private TextView main_tab_unread_tv; // 未读私信数
	private LinearLayout topic_ll; // 话题
	private Button tag_btn; // 兴趣找人

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sns_main);
		Drawable drawable = getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(drawable);
		// Registered before any task is queued, so post can find this screen; removeActivity in
		// onDestroy undoes it.
		MainService.addActivity(this);
		init();
	}

	@Override
	public void init() {
		main_tab_unread_tv = (TextView) findViewById(R.id.main_tab_unread_tv);
		// Hidden until the first count arrives.
		main_tab_unread_tv.setVisibility(View.GONE);
		rg_main_btns = (RadioGroup) findViewById(R.id.rg_main_btns);
		rg_main_btns.setOnCheckedChangeListener(this);

		topic_ll = (LinearLayout) findViewById(R.id.topic_ll);
		topic_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看话题微博
				TopicActivity.TYPE = 0;
				startActivity(new Intent(SNSMainActivity.this,
						TopicActivity.class));
			}
		});
		tag_btn = (Button) findViewById(R.id.tag_btn);
		tag_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 兴趣找人
				TagActivity.TYPE = TagActivity.GET_USER_BY_TAG;
				startActivity(new Intent(SNSMainActivity.this,
						TagActivity.class));
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rd_home) {
			startActivity(new Intent(this, SNSHomeActivity.class));
		} else if (checkedId == R.id.rd_at) {
			startActivity(new Intent(this, SNSFriendActivity.class));
		} else if (checkedId == R.id.rd_msg) {
			startActivity(new Intent(this, SNSMsgActivity.class));
		} else if (checkedId == R.id.rd_step) {
			// 返回计步器
			finish();
		}
	}

	/**
	 * param[0] is the count of unread messages; "0" hides the badge.
	 */
	@Override
	public void refresh(Object... param) {
		String count = param[0].toString();
		// E.g. "3" shows the badge with 3; "0" hides it again, so a count that drops to zero
		// clears the badge.
		if (count.equals("0")) {
			main_tab_unread_tv.setVisibility(View.GONE);
		} else {
			main_tab_unread_tv.setText(count);
			main_tab_unread_tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "[ACTIVITY] onResume");
		super.onResume();
		// No button stays checked, so the same one opens its screen again. The listener sees -1
		// here and does nothing.
		rg_main_btns.clearCheck();
		// GET_NEW_NUMBER reads no params, so an empty map is enough.
		Map<String, Object> params = new HashMap<String, Object>();
		MainService.newTask(new Task(Task.GET_NEW_NUMBER, params));
	}

	@Override
	protected void onDestroy() {
		MainService.removeActivity(this);
		Log.i(TAG, "[ACTIVITY] onDestroy");
		super.onDestroy();
	}
}
