/*
 * Lists topics page by page in a pull-to-refresh XListView and, depending on the static TYPE,
 * either opens a search for the tapped topic or hands its name to NewWeiboActivity. init queues a
 * GET_ALL_TOPIC Task for the current page; refresh takes results keyed "topic" or "more", the
 * first building the adapter and listeners in addAdper, the second appending in geneItems.
 * Pull-down resets page to 1 and re-queues the first request, while load-more asks for the next
 * page only when the list looks full. page and list are shared across these callbacks, and the
 * adapter holds the same list object.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.SNS.entity.Topic;
import com.renterix.hnf.SNS.listView.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicActivity extends Activity  implements IWeiboActivity,XListView.IXListViewListener, AdapterView.OnItemClickListener{
	private static final String TAG="TopicActivty";
	private View progresView;
	public static int TYPE=0; //0：查看话题微博, 1：为新微博选择话题
	private Button btn_weibod_left;
	XListView listview;
	/**
	 * 1-based count of pages currently loaded; load-more raises it before asking.
	 */
	int page=1;
	private Handler mHandler;
	TopicAdapter adapter;
	/**
	 * Starts empty and is replaced by the first "topic" result.
	 */
	List<Topic> list = new ArrayList<Topic>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.topic_activity);
		Drawable drawable=getResources().getDrawable(R.drawable.bgColor); 
		getWindow().setBackgroundDrawable(drawable);
        MainService.addActivity(this);
        
		init();
	}

	@Override
	public void init() {
		progresView=findViewById(R.id.layout_progress_tp);
		progresView.setVisibility(View.VISIBLE);
		btn_weibod_left=(Button)findViewById(R.id.btn_weibod_left);
		
		btn_weibod_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		newTask();
		
	}

	private void newTask()
	{
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("page", page);
		Task task=new Task(Task.GET_ALL_TOPIC, params);
		MainService.newTask(task);
	}
	@Override
	public void refresh(Object... param) {
		progresView.setVisibility(View.GONE);
		if(param[0]!=null)
		{
			if(param[1].toString().equals("topic"))
			{
				// "topic" replaces the list with the first result, "more" appends to it; null data
				// stops the pull or load-more and takes back the page a load-more advanced.
				list =(List<Topic>) param[0];
				addAdper((List<Topic>) param[0]);
			}
			else if(param[1].toString().equals("more"))
				geneItems((List<Topic>) param[0]);
		}
		else if(listview!=null)
		{
			if(param[1].toString().equals("more"))
				page--;
			onLoad();
		}

	}
	private void geneItems(List<Topic> newItems){  
		Log.v(TAG,"geneItems");
		
		int i_size = newItems.size();  
		for (int i = 0; i < i_size; i++)
		{  
			Topic topic = newItems.get(i);
			list.add(topic);
		}

		// Passes the same object the adapter already holds, so notifyDataSetChanged is what makes
		// the new rows appear.
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		onLoad();
	}  
	private void addAdper(List<Topic> list)
	{
		// listview and mHandler exist only from the first successful load, and onRefresh and
		// onLoadMore depend on them.
		listview=(XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(true);
		adapter=new TopicAdapter(this,list);
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		mHandler=new Handler();
		onLoad();
	}
	@Override
	public void onRefresh() {
		// The request waits 500 ms on the main thread's handler before being queued.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG,"onRefresh");
				// With page back at 1, newTask's "topic" result replaces the whole list.
				page=1;
				newTask();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG,"onLoadMore");
				// 每页20条，最后一页满时才请求下一页
				if(list.size()==page*20)
				{
					page++;
					addMore();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "没有更多的了", Toast.LENGTH_SHORT).show();
					onLoad();
				}
			}
		}, 500);
	}

	private void addMore(){
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("page", page);
		Task task=new Task(Task.GET_MORE_TOPIC, params);
		MainService.newTask(task);
	}
	private void onLoad() {
		// Ends both the pull-refresh and the load-more indicators, whichever is running.
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id){
		switch (TYPE)
		{
		case 0:
			Intent i=new Intent(this,SearchWeiBo.class);
			// Positions are one higher than list indexes, so pos 1 maps to the first topic.
			i.putExtra("topic",list.get(pos-1).getName());
			startActivity(i);
			break;
		case 1:

			// NewWeiboActivity reads the chosen topic from this static field once this screen
			// finishes.
			NewWeiboActivity.topic=list.get(pos-1).getName();
			Log.v(TAG,"话题: "+list.get(pos-1).getName());
			finish();
			break;
			
		}

	}

	@Override
	protected void onDestroy() {
		MainService.removeActivity(this);
		super.onDestroy();
	}

	private static class Holder
	{
		/**
		 * Caches a row's two text views so recycled rows skip findViewById.
		 */
		TextView name,number;
	}


	class TopicAdapter extends BaseAdapter
	{
		private List<Topic> list;

		private Context context;
		public TopicAdapter(Context context,List<Topic> list)
		{
			this.list=list;
			this.context=context;
		}

		public void setList(List<Topic> list)
		{
			this.list=list;
		}
		@Override
		public int getCount() {
			return (list==null?0:list.size());
		}

		@Override
		public Object getItem(int pos) {
			return (list==null?null:list.get(pos));
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			Holder holder;
			if(view==null)
			{
				view=LayoutInflater.from(context).inflate(R.layout.topic_item_template, null);
				holder=new Holder();
				holder.name=(TextView) view.findViewById(R.id.name);
				holder.number=(TextView) view.findViewById(R.id.number);
				
				view.setTag(holder);
			}
			else
			{

				holder=(Holder) view.getTag();
			}

			// Both fields are rewritten on every call so recycled rows never keep an earlier
			// topic's text.
			holder.name.setText(list.get(pos).getName());
			holder.number.setText(list.get(pos).getCount());
			return view;
		}
		
	}
}
