/*
 * Shows the tag list in a grid and reacts to taps according to the static TYPE, which is read when
 * init runs and again on every tap. init labels the top bar and save button for the mode, wires
 * the back button and queues a GET_TAG Task with MainService; refresh later takes the tag list
 * under the key "gettag", keeps it in list and builds the grid adapter. In mode 1 a tap queues a
 * POST_TAG or DELETE_TAG Task, then flips the tag's isFoo flag and its image; in mode 2 it opens
 * PeopleNearbyActivity for that tag. The activity registers with MainService in onCreate and
 * unregisters in onDestroy.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.SNS.entity.Tag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagActivity extends Activity implements IWeiboActivity, AdapterView.OnItemClickListener {
	private static final String TAG="TagActivity";
	/**
	 * 1: 独立兴趣爱好页面设置;
	 * 2：兴趣找人页面，点击标签后打开附近的人*/
	public static int TYPE=0;
	public static int SET_USER_INFO_TAG=1;
	public static int GET_USER_BY_TAG=2;
	private View progresView;
	private TextView txt_wb_title;// 顶行中间的文字
	private LinearLayout save;
	private TextView savetxt;
	GridView gridView;
	List<Tag> list;
	private Button back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "[ACTIVITY] onCreate");
		super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除titlebar
		Drawable drawable=getResources().getDrawable(R.drawable.bgColor); 
		getWindow().setBackgroundDrawable(drawable);
        setContentView(R.layout.tag_activity);
        MainService.addActivity(this);
		init();
	}
	
	private void newTask()
	{
		// GET_TAG carries no parameters, so the map stays empty.
		Map<String,Object> params=new HashMap<String,Object>();

		Task task=new Task(Task.GET_TAG, params);
		MainService.newTask(task);
	}
	@Override
	public void init() {
		progresView=findViewById(R.id.layout_progress);
		// Stays visible until refresh hides it, whatever key the result carries.
		progresView.setVisibility(View.VISIBLE);
		save = (LinearLayout)findViewById(R.id.save);
		savetxt = (TextView)findViewById(R.id.savetxt);
		txt_wb_title = (TextView)findViewById(R.id.txt_wb_title);
		if(TYPE==SET_USER_INFO_TAG){
			txt_wb_title.setText("兴趣爱好");
            savetxt.setText("保存");
            //finish界面
            save.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				finish();
    			}
    		});
            
		}else if(TYPE==GET_USER_BY_TAG) {
			txt_wb_title.setText("兴趣找人");
			
			savetxt.setText("设置");
			//切换到设置兴趣爱好
            save.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				savetxt.setText("保存");
    				Toast.makeText(getApplicationContext(), "切换到标签页设置", Toast.LENGTH_SHORT).show();
    				TYPE=SET_USER_INFO_TAG;
    				//finish界面
    				save.setOnClickListener(new View.OnClickListener() {
        				
        				@Override
        				public void onClick(View v) {
        					finish();
        				}
        			});
    			}
    		});
		}
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Queued last, after every view is looked up, so refresh can always hide progresView.
		newTask();
	}

	@Override
	public void refresh(Object... param) {
		progresView.setVisibility(View.GONE);
		// param[0] is the data and param[1] a key; any key other than "gettag" only hides the
		// progress view.
		if(param[1].toString().equals("gettag"))
		{
			// The field and the adapter share this same List, so the setFoo changes made in
			// onItemClick are what getView reads when rows are redrawn.
			list =(List<Tag>) param[0];
			
			addAdapter((List<Tag>) param[0]);
		}
		else if (param[1].toString().equals("posttag"))
			;
		else if (param[1].toString().equals("deletetag"))
			;
		
	}


	private void addAdapter(List<Tag> list)
	{
		TagAdapter adapter=new TagAdapter(this,list);
		gridView=(GridView) findViewById(R.id.gridview);
		// A zero cache hint and a transparent selector remove the tap highlight, leaving the tag
		// image as the only sign of state.
		gridView.setCacheColorHint(0);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Log.v(TAG,"--- CLICK");
		// The Holder was attached to the row by getView.
		Holder holder=(Holder) view.getTag();
		switch (TYPE)
		{
		case 1://管理标签
			// The request is chosen from the state before the flip: a tag with isFoo true gets
			// DELETE_TAG, otherwise POST_TAG. Example: isFoo false queues POST_TAG, then the image
			// becomes tag_press and isFoo becomes true, without waiting for the server.
			if(list.get(pos).isFoo())
				deleteTag(list.get(pos).getTag_id());
			else
				postTag(list.get(pos).getTag_id());
			if(!list.get(pos).isFoo()){
				holder.imageView.setImageResource(R.drawable.tag_press);
				list.get(pos).setFoo(true);
				}
			else{
				holder.imageView.setImageResource(R.drawable.tag_normal);
				list.get(pos).setFoo(false);
			}
			break;
		case 2:
		{
			Intent pnAct=new Intent(this,PeopleNearbyActivity.class);
			// PeopleNearbyActivity reads its mode and tag from these static fields, so they are
			// set before startActivity.
			PeopleNearbyActivity.TYPE=2;
			PeopleNearbyActivity.TAGID = list.get(pos).getTag_id();
			startActivity(pnAct);			
			break;
		}
		}

	}
	
	
	private void postTag(String tagid)
	{
		Log.v(TAG,"--- CLICK postTag");
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("tagid", tagid);
		Task task=new Task(Task.POST_TAG, params);
		MainService.newTask(task);
	}
	
	private void deleteTag(String tagid)
	{
		Log.v(TAG,"--- CLICK deleteTag");
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("tagid", tagid);
		Task task=new Task(Task.DELETE_TAG, params);
		MainService.newTask(task);
	}

	@Override
	protected void onDestroy() {
		MainService.removeActivity(this);
		super.onDestroy();
	}


	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	private static class Holder
	{
		TextView textview;
		ImageView imageView;
	}
	
	public class TagAdapter extends BaseAdapter
	{
		List<Tag> list;
		private Context context;
		public TagAdapter(Context context,List<Tag> list)
		{
			this.list=list;
			this.context=context;
		}
		
		public void setList(List<Tag> list)
		{
			this.list=list;
		}
		@Override
		public int getCount() {
			return (list==null?0:list.size());
		}

		@Override
		public Object getItem(int pos) {
			return (list==null?0:list.get(pos));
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
				view=LayoutInflater.from(context).inflate(R.layout.tag_item_template, null);
				holder=new Holder();
				holder.textview=(TextView) view.findViewById(R.id.textview);
				holder.imageView=(ImageView) view.findViewById(R.id.imageview);
				view.setTag(holder);
			}
			else
			{
				holder=(Holder) view.getTag();
			}

				// The image is set on every call because a recycled row may still show another
				// tag's state.
				if(list.get(pos).isFoo())
					holder.imageView.setImageResource(R.drawable.tag_press);
				else
					holder.imageView.setImageResource(R.drawable.tag_normal);
				holder.textview.setText(list.get(pos).getName());
				holder.textview.setVisibility(View.VISIBLE);

			return view;
		}
		
	}
}
