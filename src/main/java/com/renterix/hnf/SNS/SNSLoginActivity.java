/*
 * Logs the user in with an email and password and opens the main social screen on success. init
 * loads stored settings. Only when a network connection is detected does it fill the fields from
 * saved credentials and register with MainService; without a connection it shows a toast and
 * closes. The login button queues a LOGIN task and shows a progress dialog. The result comes back
 * through refresh, which closes the dialog and treats param[1] equal to "1" as success.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.sql.MyData;
import com.renterix.hnf.util.IsHaveInternet;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆 主Activity
 * 
 */
public class SNSLoginActivity extends Activity implements IWeiboActivity,
		View.OnClickListener, OnKeyListener {
	public static final int LOGIN = 1;
	private static final String TAG = "SNSActivity";
	private PedometerSettings ps;// 文本数据存储
	private LinearLayout btnGoHome, btnGotoDetail;

	private EditText user_email, user_password;

	private ProgressDialog progressdialog;

	private MyData myData;

	/**
	 * Static switch read in refresh: 0 opens SNSMainActivity after a successful login, any other
	 * value only closes this screen.
	 */
	public static int LOGIN_STYLE = 0;

	private TextView login_titile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sns_login);
		init();
	}

	@Override
	public void init() {
		ps = new PedometerSettings(this);
		ps.init();
		myData = new MyData(this);
		Drawable drawable = getResources().getDrawable(R.drawable.bgColor);
		this.getWindow().setBackgroundDrawable(drawable);
		// Views are looked up only inside this branch; without a connection they stay null and the
		// activity finishes.
		if (IsHaveInternet.detect(this)) {
			Log.v(TAG, "网络验证成功");
			user_email = (EditText) this.findViewById(R.id.user_email);
			user_password = (EditText) this.findViewById(R.id.user_password);
			btnGoHome = (LinearLayout) this.findViewById(R.id.btnGoHome);
			btnGotoDetail = (LinearLayout) this.findViewById(R.id.btnGotoDetail);

			login_titile = (TextView) this.findViewById(R.id.login_titile);
			login_titile.setTextSize(25);
			login_titile.getPaint().setFakeBoldText(true);

			btnGoHome.setOnClickListener(this);
			btnGotoDetail.setOnClickListener(this);

			user_email.setOnKeyListener(this);

			user_email.setText(ps.getEmail());
			user_password.setText(ps.getPassWord());

			MainService.addActivity(this);
		} else {
			Log.v(TAG, "网络验证失败");
			Toast.makeText(this, "网络不稳定,请再试一次", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter in the email field moves focus to the password field; returning false lets the key
		// event go on to normal handling.
		if (v == user_email && keyCode == KeyEvent.KEYCODE_ENTER) {
			user_password.requestFocus();
		}
		return false;
	}

	/**
	 * 处理登陆事件的类
	 */
	@Override
	public void onClick(View v) {
		if (v == btnGoHome) {
			// 发起登陆任务
			Log.v(TAG, "btnGo");
			newTask();
		}
		if (v == btnGotoDetail) {
			Intent intent = new Intent(this, SNSRegister.class);
			startActivity(intent);
			// The register screen replaces this one instead of stacking on top of it.
			finish();
		}

	}

	/**
	 * 启动登陆事件
	 */
	private void newTask() {
		Map<String, Object> params = new HashMap<String, Object>();
		Task task = new Task(Task.LOGIN, params);
		String email = user_email.getText().toString();
		String password = user_password.getText().toString();

		params.put("email", email);
		params.put("password", password);
		MainService.newTask(task);

		// 显示 登陆Dialog
		progressdialog = new ProgressDialog(this);
		// Created here and dismissed in refresh, so refresh expects a login to have been started
		// first.
		progressdialog.setTitle("请稍等...");
		progressdialog.setMessage("正在为您登陆..");
		progressdialog.show();
	}

	@Override
	public void refresh(Object... param) {
		// 登陆完成关闭登陆Dialog
		progressdialog.dismiss();
		// Only the exact string "1" counts as success; any other value shows the wrong-credentials
		// toast and keeps the screen open for another try.
		if (param[1].toString().equals("1")) {
			ps.setLoginStatus("1");
			// 设置登陆成功
			myData.transferData();
			// cleanTable runs after transferData; swapping the two would have the transfer see an
			// already emptied table.
			myData.cleanTable();

			if (LOGIN_STYLE == 0) {
				Intent intent = new Intent(this, SNSMainActivity.class);
				startActivity(intent);
			}

			System.out.println("login");
			Toast.makeText(SNSLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// 登陆失败
			Toast.makeText(SNSLoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
		}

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
		// Closes the database helper created in init, before dropping the MainService
		// registration.
		myData.closeSQL();
		Log.i(TAG, "[ACTIVITY] onDestroy");
		MainService.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.i(TAG, "[ACTIVITY] onRestart");
		super.onRestart();
	}

}
