/*
 * Shows a paged list of people, either those near the user (TYPE 1) or those sharing a tag (TYPE
 * 2), chosen through static fields set before the screen opens. Requests go to MainService as Task
 * objects. Results come back through refresh with a payload and a string tag, which either builds
 * or replaces the adapter, appends a page, or reports a follow or unfollow result and reloads page
 * one. XListView pull-to-refresh and load-more callbacks wait 500 ms on mHandler before requesting
 * again. The inner adapter draws each row and calls back into toggleFollow.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.SNS.entity.NearbyPeople;
import com.renterix.hnf.SNS.listView.XListView;
import com.renterix.hnf.cache.ImageLoader;
import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.util.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleNearbyActivity extends Activity implements IWeiboActivity,
		XListView.IXListViewListener,AdapterView.OnItemClickListener {
	private static final String TAG = "PeopleNearbyActivity";
	/**
	 * Static, so the caller sets TYPE (and TAGID for TYPE 2) before starting the activity; init,
	 * addMore and onRefresh all branch on it.
	 */
	public static int TYPE = 1;
	public static String TAGID = "1";
	private Button btn_weibod_left;
	private View progresView;
	private XListView listView;
	private Handler mHandler;
	public PedometerSettings ps;
	/**
	 * One-based number of the last page requested. The first-page requests reset it to 1, addMore
	 * raises it, and a failed load-more lowers it again.
	 */
	private int page = 1;
	PeopleNearbyAdapter adapter;
	/**
	 * All rows shown so far: replaced on "pnlist", extended in place on "pnlistmore", and shared
	 * with the adapter after setList.
	 */
	List<NearbyPeople> list; 
	private ProgressDialog progressdialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.people_nearby_activity);
		Drawable bg = getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(bg);
		// Runs after setContentView because init looks up views.
		init();
	}

	@Override
	public void init() {
		progresView = findViewById(R.id.layout_progress);
		ps = new PedometerSettings(this);
		// Registered here and removed in onDestroy.
		MainService.addActivity(this);
		progresView.setVisibility(View.VISIBLE);
		// 返回按钮
		btn_weibod_left = (Button) findViewById(R.id.btn_weibod_left);
		// 添加点击事件
		btn_weibod_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With any TYPE other than 1 or 2, no request is sent and the progress view stays visible.
		if (TYPE == 1) {
			newTask();
		} else if (TYPE == 2) {
			getUserByTag();
		}
	}
	/** 
	 * 通过标签查询用户（TYPE 为 2 时使用）
	 */
	private void getUserByTag(){
		page=1;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tagid", TAGID);
		params.put("page", String.valueOf(page));
		Log.v(TAG, " -------------------- ");
		Task task = new Task(Task.GET_USER_BY_TAG, params);
		MainService.newTask(task);
	}
	private void newTask() {
		page=1;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", ps.getUID());
		params.put("city", ps.getCity());
		params.put("x", "");
		params.put("y", "");
		params.put("count", "");
		params.put("page", "1");
		Task task = new Task(Task.PEOPELE_NEARBY, params);
		MainService.newTask(task);
	}
	private void addMore(){
		// The page number is raised before the request goes out, so a null reply must undo it in
		// refresh.
		page++;
		Map<String, Object> params = new HashMap<String, Object>();
		switch(TYPE){
		case 1:
			Task task = new Task(Task.ADD_MORE_PEOPELE_NEARBY, params);
			params.put("uid", ps.getUID());
			params.put("city", ps.getCity());
			params.put("x", "");
			params.put("y", "");
			params.put("count", "");
			params.put("page", String.valueOf(page));
			MainService.newTask(task);
			break;
		case 2:
			params.put("tagid", TAGID);
			params.put("page", String.valueOf(page));
			Task nearList = new Task(Task.ADD_MORE_TAG_USER, params);
			MainService.newTask(nearList);
			break;
		}
	}
	@Override
	public void refresh(Object... param) {
		Log.v(TAG, " -------------------- ");
		progresView = findViewById(R.id.layout_progress);
		progresView.setVisibility(View.GONE);
		Log.v(TAG, "refresh");
		// A null list stops the pull or load-more and takes back the page a load-more advanced;
		// other null payloads do nothing beyond hiding the progress view. param[1] is the tag that
		// says which request the payload answers.
		if (param[0] != null) {
			// The first "pnlist" reply creates the adapter and wires the list view; later ones
			// only swap the data.
			if (param[1].toString().equals("pnlist")) {
				Log.v(TAG, "pnlist");
				list = (List<NearbyPeople>) param[0];
				if(adapter != null){
					refAdper(list);
				}else{
					addAdper(list);
				}
			} else if (param[1].toString().equals("pnlistmore")) {
				Log.v(TAG, "pnlistmore");
				geneItems((List<NearbyPeople>) param[0]);
			} else if (param[1].toString().equals("postfollow")) {
				if(progressdialog!=null){
					progressdialog.cancel();
				}
				// A payload of "1" means success, and the first page is reloaded so the follow
				// buttons show the new state.
				if(param[0].toString().equals("1")){
					Toast.makeText(PeopleNearbyActivity.this, "添加成功,正在更新列表", Toast.LENGTH_SHORT).show();
					// 这里需要重新跟新页面
					if (TYPE == 1) {
						newTask();
					} else if (TYPE == 2) {
						getUserByTag();
					}
				}else{
					Toast.makeText(PeopleNearbyActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
				}
			} else if (param[1].toString().equals("deletefollow")) {
				progressdialog.cancel();
				if(param[0].toString().equals("1")){
					Toast.makeText(PeopleNearbyActivity.this, "删除成功,正在更新列表", Toast.LENGTH_SHORT).show();
					// 这里需要重新跟新页面
					if (TYPE == 1) {
						newTask();
					} else if (TYPE == 2) {
						getUserByTag();
					}
				}else{
					Toast.makeText(PeopleNearbyActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (listView != null && param[1].toString().startsWith("pnlist")) {
			if (param[1].toString().equals("pnlistmore"))
				page--;
			onLoad();
		}
	}
	private void refAdper(List<NearbyPeople> list){
		Log.v(TAG, "addAdper");
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		onLoad();
	}
	private void addAdper(List<NearbyPeople> list) {
		Log.v(TAG, "addAdper");
		// The adapter gets the same list object as the activity, so later appends to list also
		// show in the adapter.
		adapter = new PeopleNearbyAdapter(this, list);
		adapter.notifyDataSetChanged();
		listView = (XListView) findViewById(R.id.listview);
		if (adapter != null && listView != null) {
			listView.setAdapter(adapter);
		}
		// Load-more, item clicks and the refresh callbacks are wired only here, so onRefresh and
		// onLoadMore cannot run before the first "pnlist" reply creates mHandler.
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);
		/**
		 * 下拉刷新和加载更多的回调
		 */
		listView.setXListViewListener(this);
		mHandler = new Handler();
		onLoad();
	}
	/**
	 * 刷新和加载更多完成后执行这个函数，恢复列表的ui样式
	 */
	private void onLoad() {
		// Ends both the pull-to-refresh and the load-more animations, whichever one was running.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
	/**
	 * 下拉刷新，重新加载第一页
	 */
	@Override
	public void onRefresh() {
		// Always reloads from page one, so rows added by load-more are replaced by the fresh first
		// page.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG, "onRefresh");
				if (TYPE == 1) {
					newTask();
				} else if (TYPE == 2) {
					getUserByTag();
				}
			}
		}, 500);
	}
	/**
	 * 加载更多，只有当前页已满 20 条时才请求下一页
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG, "onLoadMore");
				// Each full page holds 20 rows. Example: page 1 with 20 rows gives 20 == 1*20, so
				// page 2 is requested. If page 2 brings 15 rows, then 35 != 40, so the list is
				// treated as complete and only the footer resets.
				if (list.size() == page * 20) {
					addMore();
				} else {
					onLoad();
				}
			}
		}, 500);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Log.v(TAG, "关注");
		Intent i = new Intent(PeopleNearbyActivity.this, FriendDetailActivity.class);
		// The click position is one greater than the list index, so position 1 opens list entry 0.
		// The target uid goes through a static field set before startActivity.
		FriendDetailActivity.FUID=list.get(pos-1).getUid();
		startActivity(i);
	}
	
	
	private void geneItems(List<NearbyPeople> addlist) {
		Log.v(TAG, "geneItems");
		int i;
		Log.v(TAG, "lenght : "+String.valueOf(addlist.size()));
		for (i = 0; i < addlist.size(); i++) {
			NearbyPeople np = addlist.get(i);
			// Appends to the shared list, so the order of rows follows the order in which the
			// pages arrive.
			list.add(np);//向数组中添加元素
		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		onLoad();
	}
	/**
	 * isfoo true means the row is already followed, so a delete is sent; otherwise a follow. The
	 * dialog is kept in a field so refresh can close it when the "postfollow" or "deletefollow"
	 * reply arrives.
	 */
	public void toggleFollow(boolean isfoo,int pos) {
		  
		progressdialog = new ProgressDialog(this);
		progressdialog.setTitle("请稍等...");
		progressdialog.setMessage("正在发送请求..");
		progressdialog.show();
		Map<String, Object> params = new HashMap<String, Object>();
		// Here pos is the adapter's own position, which is already a direct list index.
		params.put("fuid", list.get(pos).getUid());
		if(isfoo){
			Task task = new Task(Task.DELETE_FOLLOW, params);
			MainService.newTask(task);
		}else{
			Task task = new Task(Task.POST_FOLLOW, params);
			MainService.newTask(task);
		}
	}
	@Override
	protected void onDestroy() {
		MainService.removeActivity(this);
		Log.i(TAG, "[ACTIVITY] onDestroy");
		super.onDestroy();
	}
	/**
	 * An inner (non-static) class, so row buttons can call the outer toggleFollow.
	 */
	public  class PeopleNearbyAdapter extends BaseAdapter {
		private static final String TAG = "PeopleNearbyAdapter";
		private Context context;
		private List<NearbyPeople> list;
		Handler mHandler;
		private boolean mBusy = false;
		private ImageLoader mImageLoader;
		/**
		 * Holds the holder of the last row bound in getView, which is the row delectFollow
		 * changes.
		 */
		Holder holder;

		public PeopleNearbyAdapter(Context context, List<NearbyPeople> list) {
			Log.v(TAG, "PeopleNearbyAdapter");
			this.context = context;
			this.list = list;
			mImageLoader = new ImageLoader(context);
		}

		public void setFlagBusy(boolean busy) {
			this.mBusy = busy;
		}
		public void setList(List<NearbyPeople> list){
			this.list=list;
		}
		public int getCount() {
			// A null list shows zero rows.
			return list == null ? 0 : list.size();
		}

		public Object getItem(int pos) {
			return list == null ? 0 : list.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled row views keep their Holder in the view tag, so the child lookups run only
			// once for each inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.people_nearby_item_template, null);
				holder = new Holder();
				mHandler = new Handler();
				holder.txt_item_name = (TextView) convertView
						.findViewById(R.id.uname);
				holder.head = (ImageView) convertView
						.findViewById(R.id.imageView);
				holder.sex = (ImageView) convertView
						.findViewById(R.id.sex);
				holder.foo = (LinearLayout) convertView.findViewById(R.id.foo);
				holder.footxt = (TextView) convertView.findViewById(R.id.footxt);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.txt_item_name.setText(list.get(position).getName());
			// Only "1" shows the male icon; any other value shows the female one.
			if(list.get(position).getSex().equals("1")){
				holder.sex.setImageResource(R.drawable.user_info_male);
			}else{
				holder.sex.setImageResource(R.drawable.user_info_female);
			}
			if(list.get(position).isFoo()){
				holder.foo.setBackgroundResource(R.drawable.while_btn);
				holder.footxt.setTextColor(Color.BLACK);
				holder.footxt.setText("取 消");
			}else{
				holder.foo.setBackgroundResource(R.drawable.login_btn);
				holder.footxt.setTextColor(Color.WHITE);
				holder.footxt.setText("关 注");
			}
			holder.head.setVisibility(View.VISIBLE);
			// The avatar URL is built from the server host and the user's uid.
			final String headFilePath ="http://"+ Constant.url+"/data/uploads/avatar/"+list.get(position).getUid()+"/middle.jpg";
			/**
			 * mBusy 默认为 false，为 true 时只从缓存加载头像
			 */
			if (!mBusy) {
				mImageLoader.DisplayImage(headFilePath, holder.head,false);
			} else {
				mImageLoader.DisplayImage(headFilePath, holder.head,true);
			}
			// Set again on each bind so a recycled row acts on its current position, not the one
			// it was first made for.
			holder.foo.setOnClickListener(new View.OnClickListener(){
	
				@Override
				public void onClick(View v) {
					Log.v(TAG, "holder.foo");
					toggleFollow(list.get(position).isFoo(),position);
				}
				
			});
			return convertView;
		}
		private class Holder {
			TextView txt_item_name;
			ImageView head;
			ImageView sex;
			LinearLayout foo;
			TextView footxt;
		}

		/**
		 * 删除关注取消为关注
		 */
		public void delectFollow() {
			// Acts only on the last-bound row's holder, not on a given position.
			holder.foo.setBackgroundResource(R.drawable.while_btn);
			holder.footxt.setText("取消关注");
		}
	}
}
