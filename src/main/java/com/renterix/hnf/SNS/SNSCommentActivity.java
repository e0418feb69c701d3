/*
 * Shows the comments of one post, whose id is passed in the static WEIBO_ID. init sends a
 * GET_COMMENT task to MainService, and refresh receives the comment list and builds a new adapter
 * for it. The write button hands the post id and the reply uid to NewWeiboActivity through its
 * static fields, and the second button closes the screen.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.adpter.SNSCommentAdapter;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.SNS.entity.Comment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微博评论的界面
 */
public class SNSCommentActivity extends Activity implements IWeiboActivity,View.OnClickListener
{
    /**
     * 程序标识
     */
    private static final String TAG = "SNSCommentActivity";
    public static final int SEND_COMMENT = 1;
    private ListView CommentListView;
    private View progresView;
    private Button btn_writer_comment;
    private Button btn_refresh_comment;
    /**
     * Static fields the caller fills before starting this activity; they stay set for later
     * screens too.
     */
    public static String WEIBO_ID="";
    public static String WEIBO_NUM="";
    public static String REPLY_UID="";
    @SuppressWarnings("unused")
	private long commentNum;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 去标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sns_comment);
        init();
    }

    @Override
    public void init()
    {
    	progresView = findViewById(R.id.layout_progress);
		progresView.setVisibility(View.GONE);
		
		// 修改背景图片
        Drawable bg = getResources().getDrawable(R.drawable.bgColor);
        getWindow().setBackgroundDrawable(bg);
        MainService.addActivity(this);
        btn_writer_comment = (Button) findViewById(R.id.btn_writer_comment);
        btn_refresh_comment = (Button) findViewById(R.id.btn_refresh_comment);
        
        btn_writer_comment.setOnClickListener(this);
        btn_refresh_comment.setOnClickListener(this);
        
        Log.v(TAG, "微博ID"+WEIBO_ID);
        newTask();
    }

    private void newTask() {
		// Stays visible until refresh hides it.
		progresView.setVisibility(View.VISIBLE);
		
		Map<String, Object> params = new HashMap<String, Object>();
		Task task = new Task(Task.GET_COMMENT,params);
		params.put("weiboID", WEIBO_ID);
		
		MainService.newTask(task);
	}
   public void addAdaper(List<Comment> comment)
    {
    	// A new adapter is built on every refresh, and a null list is passed on unchanged.
    	SNSCommentAdapter adapter = new SNSCommentAdapter(this, comment);
	   CommentListView = (ListView) findViewById(R.id.sns_comment);
	   // A transparent cache colour hint keeps the window background visible while the list
	   // scrolls.
	   CommentListView.setCacheColorHint(0); 
   	   CommentListView.setAdapter(adapter);
   	   CommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
   	   {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		    {
		    }
	   });
    }

    @Override
    public void refresh(Object... param)
    {
    	progresView = findViewById(R.id.layout_progress);
		progresView.setVisibility(View.GONE);
		
		// Both branches pass the same value, so the adapter gets either the list or null.
		List commentList = (List)param[0];
    	if(commentList != null)
    		addAdaper(commentList);
    	else
    		addAdaper(null);
    }

	@Override
	public void onClick(View v) {
		
		// 点击跳转到写评论界面
		if(v == btn_writer_comment){
			// All three static fields are set before startActivity so NewWeiboActivity finds them
			// in place when it starts.
			NewWeiboActivity.replyUid=REPLY_UID;
			NewWeiboActivity.weiboId=WEIBO_ID;
			Intent intent = new Intent(this,NewWeiboActivity.class);
			NewWeiboActivity.SEND_TYPE=1;
	        startActivity(intent);
        }
		// 刷新按钮：关闭当前界面
		 if(v == btn_refresh_comment){
	    	 finish();
		}
	}
	@Override
	protected void onDestroy() {
		Log.i(TAG, "[ACTIVITY] onDestroy");
		// Unregistered before super.onDestroy, mirroring the addActivity call in init.
		MainService.removeActivity(this);
		super.onDestroy();
	}


}
