/*
 * Shows a pageable feed of statuses whose kind is picked in a spinner, and from it opens the
 * composer, the detail screen and a one-time dialog. init wires the spinner and buttons, registers
 * with MainService and queues a GET_LIST task. Results come back through refresh, which either
 * replaces the feed with a new SNSAdapter or appends a further page. Each request carries the
 * static type and an id of 20 * page + 1, with page counted from 0, so pull-to-refresh, the
 * refresh button and a spinner change all reset page before asking. onCreate broadcasts cmd "1" on
 * the getLocation action and onDestroy broadcasts cmd "0" on it.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.adpter.SNSAdapter;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.SNS.entity.Status;
import com.renterix.hnf.SNS.listView.XListView;
import com.renterix.hnf.SNS.listView.XListView.IXListViewListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页微博列表
 *
 */
public class SNSHomeActivity extends Activity implements IWeiboActivity, IXListViewListener,
		OnItemClickListener, OnItemSelectedListener {
	/**
	 * Its refresh and load-more callbacks are attached only in showList, after the first feed
	 * arrives.
	 */
	private XListView SNSListView;
	private Handler mHandler;
	private Button btnRefresh, btnWriter;
	private View progresView;
	private Spinner spinner;
	/**
	 * Feed loaded so far; the adapter holds this same list object, so geneItems appends into what
	 * is displayed.
	 */
	public List<Status> list;
	public static final int SEND_WEIBO = 0, GET_LIST = 2;

	private boolean showRanking = true;

	private static final String TAG = "SNSHomeActivity";

	SNSAdapter adapter;

	/**
	 * Static, so the feed kind picked here carries over to later instances; onItemSelected sets it
	 * and both request methods send it.
	 */
	public static String type = "GetWeiBo";

	private ServiceConnection conn = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder service) {
			MainService.MyBinder binder = (MainService.MyBinder) service;
			MainService mService = binder.getService();
			mService.getLocation();

		}

		public void onServiceDisconnected(ComponentName name) {

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sns_home);

		init();
		// Paired with the broadcast in onDestroy, which sends cmd "0" on the same action.
		Intent myIntent = new Intent("com.renterix.hnf.getLocation");
		myIntent.putExtra("cmd", "1");
		sendBroadcast(myIntent);
	}

	@Override
	public void init() {
		Drawable drawable = getResources().getDrawable(R.drawable.bgColor);
		this.getWindow().setBackgroundDrawable(drawable);

		spinner = (Spinner) this.findViewById(R.id.spinner);
		
		// 将可选内容与ArrayAdapter连接起来
		adapterSpinner = new ArrayAdapter<String>(this,
				R.drawable.drop_list_hover, typeLabels);

		// 设置下拉列表的风格
		adapterSpinner.setDropDownViewResource(R.drawable.drop_list_ys);

		// 将adapter 添加到spinner中
		spinner.setAdapter(adapterSpinner);

		// 添加事件Spinner事件监听
        spinner.setOnItemSelectedListener(this);
        
		SNSListView = (XListView) this.findViewById(R.id.sns_mgs);
		btnRefresh = (Button) this.findViewById(R.id.btn_refresh);

		btnRefresh.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Animation anim = AnimationUtils.loadAnimation(
								SNSHomeActivity.this, R.anim.ref_anim);
						btnRefresh.startAnimation(anim);
						// Returns to the first page before reloading, so the id sent is 1.
						page = 0;
						newTask();
					}
				});
		btnWriter = (Button) this.findViewById(R.id.btn_writer);
		btnWriter.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SNSHomeActivity.this,
								NewWeiboActivity.class);
						// Overwrites every static input of the composer, so a new post does not
						// carry a repost target, image or topic left by an earlier use.
						NewWeiboActivity.SEND_TYPE = 0;
						NewWeiboActivity.transpond_id = "0";
						NewWeiboActivity.transpond_uid = "0";
						NewWeiboActivity.image_id = "0";
						NewWeiboActivity.imagename = "0";
						NewWeiboActivity.imagepath = "0";
						NewWeiboActivity.topic = "";
						startActivity(intent);
					}
				});
		progresView = findViewById(R.id.layout_progress);
		progresView.setVisibility(View.VISIBLE);
		
		MainService.addActivity(this);
		newTask();

	}

	
	
	/**
	 * 新建任务
	 */
	private void newTask() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		// Sent as an Integer: page 0 gives id 1 and page 2 gives id 41.
		params.put("id", 20 * page + 1);
		Task task = new Task(Task.GET_LIST, params);
		MainService.newTask(task);
	}

	int page = 0;

	/**
	 * Same request shape as newTask but tagged ADD_MORE_WEIBO, so its result is appended instead
	 * of replacing the feed; the caller must already have advanced page.
	 */
	private void addMoreWeibo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("id", 20 * page + 1);
		Task task = new Task(Task.ADD_MORE_WEIBO, params);
		MainService.newTask(task);
	}

	@Override
	public void refresh(Object... param) {
		btnRefresh.clearAnimation();
		Log.v(TAG, "刷新SNSHOME");
		progresView.setVisibility(View.GONE);

		// Here param[0] is the tag and param[1] the data, the reverse of the friend list. Null
		// data shows a toast, stops the list indicators and takes back the page a load-more
		// advanced.
		if (param[1] == null) {
			Toast.makeText(getApplicationContext(), "没有获取数据,请重试", Toast.LENGTH_SHORT).show();
			if (param[0].toString().equals("addMoreWeibo"))
				page--;
			onLoad();
		} else if (param[0].toString().equals("getWeibo")) {
			list = (List<Status>) param[1];
			showList((List<Status>) param[1]);
		} else if (param[0].toString().equals("addMoreWeibo")) {
			geneItems((List<Status>) param[1]);
		}

		// showRanking is cleared after the first result, including a failed one, so DialogActivity opens
		// once per instance.
		if (showRanking) {
			Intent intent = new Intent(this, DialogActivity.class);
			startActivity(intent);
			showRanking = false;
		}
	}

	/**
	 *
	 * @param list
	 *            更新列表
	 */
	private void showList(List<Status> list) {
		// Replaces the adapter with one over the new list; mHandler and the list listeners are
		// created here, so onRefresh and onLoadMore run only after a first successful load.
		Log.v(TAG, "showList");
		SNSListView.setPullLoadEnable(true);

		adapter = new SNSAdapter(this, list);
		adapter.notifyDataSetChanged();

		SNSListView.setAdapter(adapter);
		SNSListView.setXListViewListener(this);
		mHandler = new Handler();
		SNSListView.setOnItemClickListener(this);
		onLoad();

	}

	private void onLoad() {
		SNSListView.stopRefresh();
		SNSListView.stopLoadMore();
		SNSListView.setRefreshTime("刚刚");
	}

	/**
	 * 下拉刷新
	 *
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 0;
				Log.v(TAG, "onRefresh");

				newTask();
			}
		}, 500);
	}
	/**
	 * Appends the page to list and redraws; list must already hold a feed from a getWeibo result,
	 * because it is null until then.
	 */
	private void geneItems(List<Status> newItems) {

		for (int i = 0; i < newItems.size(); i++) {
			Log.v(TAG, String.valueOf(i));
			Status s = newItems.get(i);
			Log.v(TAG, " --- s.getContent() " + s.getContent());
			list.add(s);

		}
        Log.v(TAG, " list lenght : " + String.valueOf(list.size()));
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		onLoad();
	}

	/**
	 * 加载更多按钮事件
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Advanced before the request is sent; refresh steps it back when the result data
				// is null.
				page++;
				addMoreWeibo();
				Log.v(TAG, "onLoadMore");

			}
		}, 500);
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "[ACTIVITY] onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "[ACTIVITY] onResume");
		// Registers again only when MainService has no entry under this name, because init already
		// added the activity before the first onResume.
		if (!MainService.chakActivity("SNSHomeActivity"))
			MainService.addActivity(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "[ACTIVITY] onPause");
		// Drops the registration while paused; onResume restores it.
		MainService.removeActivity(this);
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
		Intent myIntent = new Intent("com.renterix.hnf.getLocation");
		myIntent.putExtra("cmd", "0");
		sendBroadcast(myIntent);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			Intent intent = new Intent(this, SNSDetailActivity.class);
			// pos is one ahead of the list index; the detail screen reads the chosen status from
			// this static field.
			SNSDetailActivity.status = list.get(pos-1);
			startActivity(intent);
	}

	private static final String[] typeLabels = {"关注的人","最新动态","与我相关"};
	private ArrayAdapter<String> adapterSpinner;


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Each spinner position picks the type sent with requests; the feed is then reloaded from
		// page 0 with the progress view showing.
		switch (pos) {
		case 0:
			type = "GetWeiBo";
			break;
		case 1:
			type = "GetTopWeiBo";
			break;
		case 2:
			type = "GetAtmeWeiBo";
			break;
		default:
			break;
		}
		Log.v(TAG, "pos : " + pos + " type : "+ type);
		progresView = findViewById(R.id.layout_progress);
		progresView.setVisibility(View.VISIBLE);
		page = 0;
		newTask();
		// pos indexes typeLabels, whose three entries match cases 0 to 2.
		Toast.makeText(this, "正在载入" + typeLabels[pos], Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
