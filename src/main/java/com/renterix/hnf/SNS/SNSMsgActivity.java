/*
 * Paged list of private messages. init shows the progress view, registers with MainService and
 * asks for page 1. The answer comes back through refresh as [list, "msglist"] or [list,
 * "addmore"]. The first good answer builds the adapter and wires up the XListView, and later pages
 * are appended to the same list. Pull-to-refresh and load-more are delayed 500 ms through
 * mHandler, which is created with that first list.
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
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.adpter.SNSMsgAdapter;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.SNS.entity.Msg;
import com.renterix.hnf.SNS.listView.XListView;
import com.renterix.hnf.SNS.listView.XListView.IXListViewListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私信列表
 * 
 */
public class SNSMsgActivity extends Activity implements IWeiboActivity,
		IXListViewListener, OnItemClickListener {
	private XListView msgListView;
	private Handler mHandler;
	private View progresView;

	private static final String TAG = "SNSMsgActivity";
	/**
	 * Number of the last page asked for. newTask resets it to 1, addMore raises it, and a failed
	 * next-page answer lowers it again so a retry asks for the same page.
	 */
	private int page = 1;
	private Button btn_refresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sns_msg);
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
			public void onClick(View arg0) {
				Animation anim = AnimationUtils.loadAnimation(
						SNSMsgActivity.this, R.anim.ref_anim);
				btn_refresh.startAnimation(anim);
				newTask();
			}
		});

		progresView.setVisibility(View.VISIBLE);
		// Registration comes before the first task so the answer can find this screen.
		MainService.addActivity(this);
		newTask();
	}

	private void newTask() {
		// 重新加载从第一页开始
		page = 1;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", String.valueOf(page));
		Task task = new Task(Task.GET_MSG, params);
		MainService.newTask(task);
	}

	private void addMore() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Raised before the request, e.g. page 1 asks for "2".
		page++;
		params.put("page", String.valueOf(page));
		Task task = new Task(Task.ADD_MSG, params);
		MainService.newTask(task);
	}

	/**
	 * The messages on screen. It is replaced by each page-1 answer and grown in place by
	 * geneItems.
	 */
	List<Msg> list;

	/**
	 * param[0] is the list, param[1] "msglist" for page 1 or "addmore" for the next page.
	 */
	@Override
	public void refresh(Object... param) {
		// Done for every answer, good or failed, so neither the spinner nor the button animation
		// keeps running.
		progresView.setVisibility(View.GONE);
		btn_refresh.clearAnimation();
		if (param[0] != null) {
			if (param[1].toString().equals("msglist")) {
				list = (List<Msg>) param[0];
				addAdaper(list);
			} else if (param[1].toString().equals("addmore")) {
				geneItems((List<Msg>) param[0]);
			}
		} else {
			Toast.makeText(getApplicationContext(), "没有获取数据,请重试", Toast.LENGTH_SHORT).show();
			if (param[1].toString().equals("addmore"))
				page--;
			// msgListView stays null until the first good page-1 answer, so onLoad is skipped
			// before then.
			if (msgListView != null)
				onLoad();
		}

	}

	/**
	 * Appends into the shared list, hands it to the adapter again and notifies it, then stops the
	 * load-more indicator.
	 */
	private void geneItems(List<Msg> list1) {
		for (int i = 0; i < list1.size(); i++) {
			list.add(list1.get(i));
		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		onLoad();
	}

	SNSMsgAdapter adapter;

	/**
	 * Runs on every good page-1 answer, so a reload builds a new adapter over the new list.
	 * mHandler is created here as well; onRefresh and onLoadMore come only from this list view,
	 * whose listener is set here, so mHandler exists by then.
	 */
	private void addAdaper(List<Msg> list) {
		adapter = new SNSMsgAdapter(this, list);
		msgListView = (XListView) findViewById(R.id.msg_list);
		msgListView.setPullLoadEnable(true);

		msgListView.setAdapter(adapter);
		msgListView.setXListViewListener(SNSMsgActivity.this);
		mHandler = new Handler();
		msgListView.setOnItemClickListener(this);
		onLoad();
	}

	private void onLoad() {
		msgListView.stopRefresh();
		msgListView.stopLoadMore();
		msgListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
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
				Log.v(TAG, "onLoadMore");
				// 每页20条, 满页才可能有下一页
				if (list.size() == page * 20) {
					addMore();
				} else {
					Toast.makeText(getApplicationContext(), "没有更多的私信了", Toast.LENGTH_SHORT)
							.show();
					onLoad();
				}
			}
		}, 500);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long i) {
		// 列表头占第一个位置
		Msg msg = list.get(pos - 1);
		// MsgDetailActivity reads LIST_ID and fdUID when it starts.
		MsgDetailActivity.LIST_ID = msg.getID();
		MsgDetailActivity.fdUID = msg.getF_UID();
		startActivity(new Intent(this, MsgDetailActivity.class));
	}

	@Override
	protected void onDestroy() {
		MainService.removeActivity(this);
		Log.i(TAG, "[ACTIVITY] onDestroy");
		super.onDestroy();
	}
}
