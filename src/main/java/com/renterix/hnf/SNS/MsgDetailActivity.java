/*
 * Lists the messages of one conversation, chosen by the static LIST_ID, and sends new messages to
 * the static fdUID. Loading the list and sending a message are both queued as Task objects through
 * MainService. refresh tells the results apart by param[0]: "1" means a message was sent, "0"
 * means sending failed, and anything else is the loaded list. After a successful send the list is
 * requested again, so the new message appears.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.adpter.MsgDetailAdapter;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.SNS.entity.MsgDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列出私信列表的明细, LIST_ID 为私信Id
 */
public class MsgDetailActivity extends Activity implements IWeiboActivity,
		OnClickListener {
	private static final String TAG = "MsgDetailActivity";
	private Button btn_weibod_left;
	/**
	 * Static, so the caller must set it before starting the screen. send_msg reads it on each
	 * send.
	 */
	public static String fdUID = ""; // 对方的ID
	private ListView msgDetailView; // 列表
	/**
	 * Read each time the list is requested, including the reload after a successful send.
	 */
	public static String LIST_ID = "1"; // 默认为1

	private View progresView; // 进度圈
	private EditText msg_detail_txt; // 输入信息内容
	private Button msg_detail_btn; // 发送信息按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sns_msg_detail);
		Drawable drawable = getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(drawable);
		// 初始化
		init();

	}

	@Override
	public void init() {
		btn_weibod_left = (Button) findViewById(R.id.btn_weibod_left);
		msg_detail_txt = (EditText) findViewById(R.id.msg_detail_txt);
		msg_detail_btn = (Button) findViewById(R.id.msg_detail_btn);
		progresView = findViewById(R.id.layout_progress);
		// Hidden until a task is queued; refresh hides it again.
		progresView.setVisibility(View.GONE);
		btn_weibod_left.setOnClickListener(this);
		MainService.addActivity(this);
		getMsg_detail_list();
		msg_detail_btn.setOnClickListener(this);
	}

	private void getMsg_detail_list() {
		progresView.setVisibility(View.VISIBLE);
		Map<String, Object> taskParams = new HashMap<String, Object>();
		Task task = new Task(Task.GET_MSG_DETAIL, taskParams);
		taskParams.put("listId", LIST_ID);
		MainService.newTask(task);
	}

	@Override
	public void refresh(Object... param) {
		// Runs for every result, so the typed text is cleared even after a failed send.
		progresView.setVisibility(View.GONE);
		msg_detail_txt.setText("");
		if ("1".equals(param[0])) {
			Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT)
					.show();
			getMsg_detail_list();

		} else if ("0".equals(param[0])) {
			Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT)
					.show();
		} else {

			// Anything that is not "1" or "0" is taken to be the list, unchecked; it is null when
			// the load failed.
			List<MsgDetail> msgDetailList = (List<MsgDetail>) param[0];
			if (msgDetailList != null) {
				addAdapter(msgDetailList);
			} else {
				Toast.makeText(getApplicationContext(), "没有邮件",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Builds a new adapter on each load, replacing the old list. A cache color hint of 0 keeps the
	 * list from drawing a solid color behind the rows while scrolling.
	 */
	public void addAdapter(List<MsgDetail> msgDetailList) {
		MsgDetailAdapter adapter = new MsgDetailAdapter(this, msgDetailList);
		msgDetailView = (ListView) findViewById(R.id.msg_detail);
		msgDetailView.setCacheColorHint(0);
		msgDetailView.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		MainService.removeActivity(this);
		Log.i(TAG, "[ACTIVITY] onDestroy");
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == msg_detail_btn) {
			Log.v(TAG, "send msg" + msg_detail_txt.getText());
			send_msg();
		}
		if (v == btn_weibod_left) {
			finish();
		}
	}

	/**
	 * Only the exact empty string is refused, so text made only of spaces is sent. The progress
	 * view stays visible until refresh hides it.
	 */
	public void send_msg() {
		if (msg_detail_txt.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "对不起 无法发送空的内容",
					Toast.LENGTH_SHORT).show();
		} else {
			progresView.setVisibility(View.VISIBLE);
			Map<String, Object> taskParams = new HashMap<String, Object>();
			Task task = new Task(Task.SEND_MSG, taskParams);
			taskParams.put("fdUID", fdUID);
			taskParams.put("comtent", msg_detail_txt.getText().toString());
			MainService.newTask(task);
		}

	}

}
