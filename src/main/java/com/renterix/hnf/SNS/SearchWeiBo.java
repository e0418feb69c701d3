/*
 * Lists posts for the topic given in the "topic" intent extra, 20 per page, in an XListView with
 * pull-to-refresh and load-more. Requests go to MainService as tasks, and results return through
 * refresh. There obj[0] is the Status list, or null on failure, and obj[1] tags it "topicweibo"
 * for a first page or "more" for an appended page. page is advanced before a load-more request and
 * rolled back if that request fails. The list view, adapter and Handler are set up only after the
 * first successful result.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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

public class SearchWeiBo extends Activity implements IWeiboActivity,IXListViewListener,OnItemClickListener{
	private static final String TAG = "SearchWeiBo";
	SNSAdapter adapter;
	XListView listview;
	List<Status> list;
	/**
	 * Created in addAdper, the same place that registers the list listener whose callbacks post to
	 * this handler.
	 */
	private Handler mHandler ;
	
	private Button btn_weibod_left;
	private View progresView;
	private Button btnWriter;
	
	
	String topic;
	/**
	 * Zero-based page index; each request starts at item page*20+1.
	 */
	int page = 0;
	int id = 1;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.search_weibo);
        Drawable d = this.getResources().getDrawable(R.drawable.bgColor);
		this.getWindow().setBackgroundDrawable(d);
		MainService.addActivity(this);
		init();
	}
	
	
	
	
	@Override
	public void init(){
		topic = this.getIntent().getStringExtra("topic");
		progresView = findViewById(R.id.layout_progress);
		// Stays visible until the first refresh call hides it.
		progresView.setVisibility(View.VISIBLE);
		btn_weibod_left = (Button)findViewById(R.id.btn_weibod_left);
		btn_weibod_left.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnWriter = (Button)this.findViewById(R.id.btn_writer);
		btnWriter.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SearchWeiBo.this,NewWeiboActivity.class);
				// The new-post screen reads these static fields, so they are set before
				// startActivity. The repost and image fields are reset to "0", and the current
				// topic is passed on.
				NewWeiboActivity.SEND_TYPE = 0;
				
				NewWeiboActivity.transpond_id = "0";
				NewWeiboActivity.transpond_uid = "0";
				NewWeiboActivity.image_id = "0";
				NewWeiboActivity.imagename = "0";
				NewWeiboActivity.imagepath = "0";
				NewWeiboActivity.topic = topic;
				
				startActivity(i);
			}
			
		});
		
		
		newTask();
		
	}
	
	
	private void newTask(){
		Map<String,Object> taskParams = new HashMap<String,Object>();
		taskParams.put("content", topic);
		// Start position is 1-based: page 0 asks from item 1, page 2 from item 41.
		taskParams.put("id", page*20+1);
		// task type 42: search weibo by topic
		Task mTask = new Task(Task.GET_TOPIC_WEIBO,taskParams);
		
		MainService.newTask(mTask);
	}

	private void addMore(){
		Map<String,Object> taskParams = new HashMap<String,Object>();
		taskParams.put("content", topic);
		taskParams.put("id", page*20+1);
		// task type 43: load more weibo for the topic
		Task mTask = new Task(Task.GET_MORE_TOPIC_WEIBO,taskParams);
		
		MainService.newTask(mTask);
	}
	
	@Override
	public void refresh(Object... obj) {
		Log.v(TAG, "refresh --- ");
		Log.v(TAG, "refresh --- " + topic);
		progresView.setVisibility(View.GONE);
		if(obj[0] != null){
			if(obj[1].toString().equals("topicweibo")){
				// Kept as a field because geneItems appends to it and onLoadMore and onItemClick
				// read it. The adapter is built on this same list.
				list = (List<Status>)obj[0];
				addAdper((List<Status>)obj[0]);
			}
			else if(obj[1].toString().equals("more")){
				geneItems((List<Status>)obj[0]);
			}
		}
		else if(listview != null){
			// a failed load: stop the pull or load-more, and take back the page a load-more advanced
			if(obj[1].toString().equals("more"))
				page -= 1;
			onLoad();
		}
	}
	
	private void addAdper(List<Status> list){
		Log.v(TAG, "addAdper");
		listview = (XListView)findViewById(R.id.listview);
		
		listview.setPullLoadEnable(true);   
		adapter = new SNSAdapter(this, list);
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		
		mHandler = new Handler();
		onLoad();
	} 
	
	private void geneItems(List<Status> statusllist) {  
		Log.v(TAG, "geneItems");
        int i_size = statusllist.size();
        for (int i = 0; i != i_size; ++i) {
        	Status status = statusllist.get(i);
            list.add(status);  
        }
        // Hands the grown list back to the adapter before notifying it, so the new rows appear
        // below the old ones.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        onLoad();
    }
	
	
    private void onLoad() {
        // Ends both the pull-refresh and the load-more state, whichever one is active.
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime("刚刚");
    }
    
    @Override  
    protected void onDestroy() {
        
    	// Paired with addActivity in onCreate.
    	MainService.removeActivity(this);
        super.onDestroy();
    }





	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {  
            @Override  
            public void run() {
            	Log.v(TAG,"onRefresh");
            	// A refresh starts again at page 0 through newTask. Its "topicweibo" result
            	// replaces the list and rebuilds the adapter in addAdper.
            	page = 0;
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
            	// a full page means more results may exist
            	if(list.size() == (page + 1)*20){
            		page += 1;
            		addMore();
            		
            	}else{
            		Toast.makeText(getApplicationContext(), "没有更多的了", Toast.LENGTH_SHORT).show();
            		onLoad();
            	}
            }  
        }, 500);  
	}





	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		Intent i = new Intent(this,SNSDetailActivity.class);
		// position 0 is the list header
		SNSDetailActivity.status = list.get(pos-1);
		startActivity(i);
	}
}
