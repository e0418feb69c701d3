/*
 * Shows a friend's posts in a paged pull-to-refresh list and opens a detail screen for a tapped
 * post. Requests go out as Task objects through MainService. Replies come back through refresh,
 * which either builds the adapter from a first page or appends a later page. The page counter, the
 * status list and the adapter are shared by both request paths. The friend id is read from the
 * static FUID on every request.
 */
package com.renterix.hnf.SNS.twoLevel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.IWeiboActivity;
import com.renterix.hnf.SNS.SNSDetailActivity;
import com.renterix.hnf.SNS.adpter.SNSAdapter;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.SNS.entity.Status;
import com.renterix.hnf.SNS.listView.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SNSFriendDetailShowWeibo extends Activity implements IWeiboActivity,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private static final String TAG = "SNSFriendDetailShowWeibo";

	private Button btn_weibod_left;

	private View progresView;

	// 微博信息列表框架.
	private XListView listview;

	/**
	 * Page index, 0 for the first page; it becomes the request offset page * 20 + 1, so page 0
	 * asks from 1 and page 2 from 41.
	 */
	int page = 0;

	SNSAdapter adapter;

	private Handler mHandler;

	/**
	 * Friend id sent as "fduid" with every request; being static, one value is shared by every
	 * instance of this screen, and it defaults to "0".
	 */
	public static String FUID = "0";

	/**
	 * Holds every shown status; each "getTopWeibo" reply replaces it and each "fdAddMoreWeibo"
	 * reply appends to it, so geneItems needs a first page to have arrived so that it is non-null.
	 */
	List<Status> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_detail_show_weibo);

		Resources r = this.getResources();
		Drawable d = r.getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(d);

		init();
	}

	@Override
	public void init() {
		// 微博信息列表框架.
		listview = (XListView) findViewById(R.id.friend_weibo);

		btn_weibod_left = (Button) findViewById(R.id.btn_weibod_left);
		btn_weibod_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		progresView = findViewById(R.id.layout_progress);

		MainService.addActivity(this);
		getFriendWeibo();
	}

	private void getFriendWeibo() {
		progresView.setVisibility(View.VISIBLE);
		Map<String, Object> map = new HashMap<String, Object>();
		// 22: 获取好友微博
		Task task = new Task(Task.FD_GET_WEIBO, map);
		map.put("fduid", FUID);
		map.put("id", page * 20 + 1);
		MainService.newTask(task);
	}

	@Override
	public void refresh(Object... param) {
		progresView.setVisibility(View.GONE);
		// param[0] names the reply kind: "getTopWeibo" replaces the list and "fdAddMoreWeibo"
		// appends to it. A null payload changes nothing except hiding the progress view.
		if (!(param[1] == null)) {
			if (param[0].toString().equals("getTopWeibo")) {
				list = (List<Status>) param[1];
				addAdapter(list);
			} else if (param[0].toString().equals("fdAddMoreWeibo")) {
				geneItems((List<Status>) param[1]);
			}
		}
	}

	/**
	 * Each first-page reply builds a fresh adapter and registers the list listeners; refresh and
	 * load-more callbacks are wired only here, so mHandler, created in the same step, exists
	 * before they use it.
	 */
	private void addAdapter(List<Status> statuses) {
		listview.setPullLoadEnable(true);
		adapter = new SNSAdapter(SNSFriendDetailShowWeibo.this, statuses);

		listview.setAdapter(adapter);
		listview.setXListViewListener(this);

		mHandler = new Handler();

		// 设定列表框监听器，处理微博列表框事件.
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		MainService.removeActivity(this);
		Log.i(TAG, "[ACTIVITY] onDestroy");
		super.onDestroy();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG, "onRefresh");
				// Resetting page to 0 makes the next request a first-page one with offset 1.
				page = 0;
				// 执行刷新事件.
				getFriendWeibo();
				// The spinners stop right after the request is queued, not when its reply arrives.
				onLoad();
			}
		}, 500);
	}

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page advances before the request, so the offset moves 20 further, e.g. from
				// 1 to 21 on the first load-more.
				page++;
				addMoreWeibo();
				Log.v(TAG, "onLoadMore");
			}
		}, 2000);
	}

	private void addMoreWeibo() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fduid", FUID);
		map.put("id", page * 20 + 1);
		// 23: 加载更多好友微博
		Task task = new Task(Task.FD_ADD_MORE_WEIBO, map);
		MainService.newTask(task);
	}

	/**
	 * Appends a later page to list, hands the grown list to the adapter and redraws; the onLoad
	 * call here is what ends the load-more spinner, since onLoadMore does not stop it itself.
	 */
	private void geneItems(List<Status> statuslist) {
		Log.v(TAG, "geneItems");
		Status s;
		Log.v(TAG, "lenght : " + String.valueOf(statuslist.size()));
		int i_size = statuslist.size();
		for (int i = 0; i < i_size; ++i) {
			Log.v(TAG, String.valueOf(i));
			s = statuslist.get(i);
			Log.v(TAG, " --- s.getContent() " + s.getContent());
			list.add(s);
		}
		Log.v(TAG, " list lenght : " + String.valueOf(list.size()));
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		onLoad();
	}

	/**
	 * 列表监听方法
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent i = new Intent(this, SNSDetailActivity.class);
		// The tapped position is one ahead of the list index, so position 1 opens list item 0; the
		// status goes through SNSDetailActivity's static field, set before the activity starts.
		SNSDetailActivity.status = list.get(pos - 1);
		Log.v(TAG, list.get(pos - 1).toString());
		startActivity(i);
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "[ACTIVITY] onResume");
		// Registration is dropped in onPause and restored here, except when chakActivity reports
		// "SNSHomeActivity".
		if (!MainService.chakActivity("SNSHomeActivity")) {
			MainService.addActivity(this);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "[ACTIVITY] onPause");
		MainService.removeActivity(this);
		super.onPause();
	}

}
