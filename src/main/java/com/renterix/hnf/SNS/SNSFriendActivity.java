/*
 * Shows the user's friends in a pull-to-refresh XListView and pages through them twenty at a time
 * by queuing tasks with MainService. init registers the activity with MainService and queues a
 * GET_FRIEND task for page 1. Results come back through refresh, which either builds a fresh
 * FriendAdapter over the returned list or appends a further page to that same list. The list, the
 * adapter and mHandler are set only once the first friend list has arrived, and the list's refresh
 * and load-more callbacks are hooked up at that moment too. page counts from 1 and is moved back
 * when a load-more fails.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.adpter.FriendAdapter;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.SNS.entity.Friend;
import com.renterix.hnf.SNS.listView.XListView;
import com.renterix.hnf.SNS.listView.XListView.IXListViewListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示好友列表
 * 
 */
public class SNSFriendActivity extends Activity implements IWeiboActivity,
		IXListViewListener, OnItemClickListener {
	/**
	 * Looked up only in addAdaper, so it stays null until the first friend list arrives; refresh
	 * checks for that before stopping the list's indicators.
	 */
	private XListView friendListView;
	private List<Friend> frendListtemp;
	private Handler mHandler;
	private View progresView;

	private static final String TAG = "SNSMailActivity";
	/**
	 * One-based number of the page of friends last asked for; newTask resets it to 1 and addMore
	 * advances it before sending.
	 */
	private int page = 1;
	private Button btn_refresh;
	private LinearLayout findFriend;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sns_friend);
		Drawable drawable = getResources().getDrawable(R.drawable.bgColor);
		this.getWindow().setBackgroundDrawable(drawable);
		init();

	}

	@Override
	public void init() {
		progresView = findViewById(R.id.layout_progress);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(
						SNSFriendActivity.this, R.anim.ref_anim);
				btn_refresh.startAnimation(anim);
				newTask();
			}
		});


		findFriend = (LinearLayout) findViewById(R.id.findFriend);
		findFriend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent pnAct = new Intent(SNSFriendActivity.this,PeopleNearbyActivity.class);
				// The nearby screen reads this static field rather than an Intent extra, so it is
				// set before startActivity.
				PeopleNearbyActivity.TYPE=1;
				startActivity(pnAct);
			}
		});

		// The progress view stays visible until refresh hides it, on success or failure.
		progresView.setVisibility(View.VISIBLE);
		MainService.addActivity(this);
		newTask();
	}

	private void newTask() {
		page = 1;
		Map<String, Object> params = new HashMap<String, Object>();
		Task task = new Task(Task.GET_FRIEND, params);
		params.put("page", String.valueOf(page));
		MainService.newTask(task);
	}

	private void addMore() {
		Map<String, Object> params = new HashMap<String, Object>();
		page++;
		params.put("page", String.valueOf(page));
		Task task = new Task(Task.ADD_MORE_FRIEND, params);
		MainService.newTask(task);
	}

	/**
	 * Holds every friend loaded so far; the adapter is given this same list object, so geneItems
	 * appends into what the list view shows.
	 */
	List<Friend> list;

	@Override
	public void refresh(Object... param) {
		progresView.setVisibility(View.GONE);
		btn_refresh.clearAnimation();
		// In this activity param[0] carries the data and param[1] the tag. Null data shows a toast,
		// stops the list's pull or load-more and takes back the page a failed load-more advanced;
		// the progress view and refresh animation are stopped either way.
		if (param[0] != null) {
			if (param[1].toString().equals("friendlist")) {
				list = (List<Friend>) param[0];
				addAdaper(list);
			} else if (param[1].toString().equals("addmore")) {
				geneItems((List<Friend>) param[0]);
			}
		} else {
			Toast.makeText(getApplicationContext(), "无", Toast.LENGTH_SHORT).show();
			if (param[1].toString().equals("addmore"))
				page--;
			if (friendListView != null)
				onLoad();
		}

	}

	/**
	 * Appends a further page to list, redraws the adapter and then stops the load-more indicator.
	 */
	private void geneItems(List<Friend> newItems) {
		for (int i = 0; i < newItems.size(); i++) {
			Friend friend = newItems.get(i);
			list.add(friend);
		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		onLoad();
	}

	FriendAdapter adapter;

	/**
	 * Builds a new adapter for each full refresh, which drops pages loaded earlier; mHandler and
	 * the list listener are created here, so onRefresh and onLoadMore can run only after this.
	 */
	private void addAdaper(List<Friend> list) {
		adapter = new FriendAdapter(this, list);
		friendListView = (XListView) findViewById(R.id.sns_friend_list);
		friendListView.setPullLoadEnable(true);

		friendListView.setAdapter(adapter);
		frendListtemp = list;
		friendListView.setXListViewListener(SNSFriendActivity.this);
		mHandler = new Handler();
		friendListView.setOnItemClickListener(this);
		onLoad();
	}

	private void onLoad() {
		friendListView.stopRefresh();
		friendListView.stopLoadMore();
		friendListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Waits 500 ms on the main thread before reloading; newTask starts again from page 1.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Log.v(TAG, "onRefresh");
				newTask();
			}
		}, 500);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// For example, when page 1 returns 20 friends, 20 == 1 * 20 and page 2 is
				// requested; if page 2 brings 15 more, 35 != 40 and the end-of-list toast is
				// shown.
				Log.v(TAG, "onLoadMore");
				// a full last page means more friends may follow; addMore advances the page
				if (list.size() == page * 20) {
					addMore();
				} else {
					Toast.makeText(getApplicationContext(), "没有更多的好友了", Toast.LENGTH_SHORT)
							.show();
					onLoad();
				}
			}
		}, 500);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent(this, FriendDetailActivity.class);
		// pos is one ahead of the list index, so pos 1 opens list.get(0); the detail screen reads
		// the uid from this static field.
		FriendDetailActivity.FUID = list.get(pos - 1).getFdUID();
		startActivity(intent);

	}

	@Override
	protected void onDestroy() {
		// Unregisters from MainService, matching the addActivity call in init.
		MainService.removeActivity(this);
		Log.i(TAG, "[ACTIVITY] onDestroy");
		super.onDestroy();
	}
}
