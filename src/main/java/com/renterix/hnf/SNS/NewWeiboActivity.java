/*
 * Composes a new post, a comment or a repost on one screen, chosen by the static SEND_TYPE, which
 * init reads once when the screen is created. The other static fields (repost ids, reply ids,
 * topic, photo) are filled in before sending, by other screens or by this activity's own
 * callbacks. A send packs the text and those fields into a map, queues a Task with MainService and
 * shows a progress dialog. refresh then takes the result in param[0] and closes the dialog.
 * Picking an image runs gallery or camera (request codes 1 and 2), then the crop (code 3), then
 * setPicToView, which leaves the Base64 JPEG in tp for newWeibo.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.util.Base64Coder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NewWeiboActivity extends Activity implements IWeiboActivity,OnClickListener 
{
	/**
	 * 发送类型: 0发表新微博,1评论微博,2转发微博
	 */
	public static int SEND_TYPE;
	/**
	 * Only drives the countdown in txtLimit; longer text is not blocked.
	 */
	private static final int MAX_LIMIT=140;
	/**
	 * Read and cleared in onResume, so a topic is inserted only once.
	 */
	public static String topic="";//话题标签#
	
	private Button btnNewWeibo;
	private Button btn_new_weibod_back;
	private ImageButton ib_insert_topic;
	private ImageButton ib_insert_pic;
	private EditText et_weibo;
	private TextView txtLimit;
    private TextView txt_weibod_title;
	private LinearLayout ll_text_limit_unit;
	/**
	 * Created by newWeibo or newComment; refresh dismisses it.
	 */
	private ProgressDialog progressdialog=null;
	
	//转发微博数据
	public static String transpond_uid="0";
	/**
	 * These statics keep their values across instances and go into every newWeibo task, new posts
	 * included; "0" is their default.
	 */
	public static String transpond_id="0";
	public static String image_id="0";
	public static String imagename="0";
	public static String imagepath="0";
	private static final String TAG ="NewWeiboActivity";
	/**
	 * 裁剪后的图片
	 */
	public static Bitmap photo;
	/**
	 * 图片大小
	 */
	private long PicLength=0;
	/**
	 * Null until a crop succeeds, then the Base64 text of the compressed JPEG.
	 */
	private String tp=null;

	//评论参数.
	public static String replyUid="";//评论的博主ID
	public static String weiboId="";//评论的博主微博ID
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newweibo);
		// photo is static, so it is cleared here; otherwise onResume would show the picture from
		// an earlier post.
		photo=null;
		MainService.addActivity(this);
		init();
	}

	public void init() 
	{
		btn_new_weibod_back=(Button)findViewById(R.id.btn_new_weibod_back);
		btn_new_weibod_back.setOnClickListener(this);
		ll_text_limit_unit=(LinearLayout)findViewById(R.id.ll_text_limit_unit);
		txt_weibod_title=(TextView)findViewById(R.id.txt_weibod_title);
		btnNewWeibo=(Button)findViewById(R.id.btn_weibod_new);
		et_weibo=(EditText)findViewById(R.id.et_mblog);
		txtLimit=(TextView)findViewById(R.id.tv_text_limit);
		
		ib_insert_topic=(ImageButton)findViewById(R.id.ib_insert_topic);
		ib_insert_topic.setOnClickListener(this);
		ib_insert_pic=(ImageButton)findViewById(R.id.ib_insert_pic);
		ib_insert_pic.setOnClickListener(this);
		//根据发送类型选择是新发微博还是评论微博
		switch(SEND_TYPE)
		{
		case 0://发表新微博.
			txt_weibod_title.setText("发表新微博");
			ib_insert_pic.setVisibility(View.VISIBLE);//显示图标.
			
			Log.v("NewWeiboActivity", "switch SEND_TYPE : 0");
			
			btnNewWeibo.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					// Empty text shows a toast and sends nothing; text of only spaces still
					// passes.
					if (et_weibo.getText().toString().equals("") || 
							et_weibo.getText().toString() == null) 
					{
						Toast.makeText(getApplicationContext(), "对不起,内容不能为空",Toast.LENGTH_SHORT).show();
						Log.v(TAG, "对不起,内容不能为空");
					}else
					{
						newWeibo();
					}
					Log.v(TAG, et_weibo.getText().toString());
				}
			});
			break;
		case 1://评论微博.
			txt_weibod_title.setText("评论微博");
			ib_insert_pic.setVisibility(View.GONE);//评论微博不显示图标
			
			btnNewWeibo.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					if(et_weibo.getText().toString().equals("") || 
							et_weibo.getText().toString()==null)
					{
						Toast.makeText(getApplicationContext(), "对不起,内容不能为空", Toast.LENGTH_SHORT).show();
						Log.v(TAG, "对不起,内容不能为空");
					}else
					{
						newComment();
					}
					Log.v(TAG, et_weibo.getText().toString());
				}
			});
			Log.v(TAG, "switch SEND_TYPE : 1");
			break;
		case 2://转发微博
			txt_weibod_title.setText("转发微博");
			ib_insert_pic.setVisibility(View.GONE);//转发微博不显示图标
			
			btnNewWeibo.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					if(et_weibo.getText().toString().equals("") ||
							et_weibo.getText().toString()==null)
					{
						Toast.makeText(getApplicationContext(), "对不起,内容不能为空", Toast.LENGTH_SHORT).show();
						Log.v(TAG, "对不起,内容不能为空");
					}else
					{
						// Reposts use the same task as new posts; the transpond ids set beforehand
						// mark it as a repost.
						newWeibo();
					}
					Log.v(TAG, et_weibo.getText().toString());
				}
			});
			Log.v(TAG, "switch SEND_TYPE : 1");
			break;
		default:
			break;
		}
		
		et_weibo.addTextChangedListener(new TextWatcher() 
		{
			public void onTextChanged(CharSequence s, int start,int before, int count) 
			{}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) 
			{} 
			public void afterTextChanged(Editable s) 
			{
				// Remaining count is 140 minus the length, so 150 typed characters show -10.
				txtLimit.setText(MAX_LIMIT-s.length()+"");
			}
		});
		
		ll_text_limit_unit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Tapping the counter area wipes all typed text.
				et_weibo.setText("");
				Log.v("NewWeiboActivity", "ok");
			}
		});
	}

	/**
	 * "1", "2" and "3" count as success and "0" as failure; all four close the screen. "failed"
	 * reports an image upload failure and keeps the screen open. Any other value is only logged.
	 */
	public void refresh(Object... param)
	{
		progressdialog.dismiss();//清除进度条显示
		Log.v(TAG, " refresh ----"+param[0].toString());
		if(param[0].toString().equals("1"))//发送成功
		{
			Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
			finish();
		}else if(param[0].toString().equals("0"))//发送失败
		{
			Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
			finish();
		}else if(param[0].toString().equals("2"))
		{
			Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
			finish();
		}else if(param[0].toString().equals("3"))
		{
			Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		if(param[0].toString().equals("failed"))
		{
			Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
		}else
		{
			Log.v(TAG, param[0].toString());
		}
	}
 
	/**
	 * 发送微博	
	 */
	private void newWeibo() 
	{
		// These key names are what the SEND_WEIBO task reads back out of the map.
		Map<String, Object> taskParams = new HashMap<String, Object>();
		taskParams.put("send_weibo", et_weibo.getText().toString());
		//转发微博参数
		taskParams.put("transpond_uid", transpond_uid);
		taskParams.put("transpond_id", transpond_id);
		//上传图片
		taskParams.put("image_id", image_id);
		taskParams.put("imagename", imagename);
		taskParams.put("imagepath", imagepath);
		//base64编码图片资料流发送
		taskParams.put("tp", tp);
		taskParams.put("PicLength", PicLength);
		Log.v(TAG, "forwards");
		Task task = new Task(Task.SEND_WEIBO, taskParams);
		MainService.newTask(task);
		
		progressdialog=new ProgressDialog(this);
		progressdialog.setTitle("请稍等...");
		progressdialog.setMessage("正在发送微博..");
		progressdialog.show();//显示进度条
	}
	
	/**
	 * 发送评论.
	 */
	private void newComment() 
	{   
		Map<String, Object> taskParams = new HashMap<String, Object>();
        taskParams.put("replyUid", replyUid);
		taskParams.put("weiboId", weiboId);
	    taskParams.put("commentContent", et_weibo.getText().toString());
		
		// Comments carry only the reply ids and text, never an image.
		Task task = new Task(Task.SEND_COMMENT, taskParams);
		MainService.newTask(task);
		
		progressdialog=new ProgressDialog(this);
		progressdialog.setTitle("请稍等...");
		progressdialog.setMessage("正在发送微博..");
		progressdialog.show();//显示进度条
		Log.i(TAG, "newComment");
	}
	
	@Override
	protected void onDestroy() 
	{
		Log.i(TAG, "[ACTIVITY] onDestroy");
		// Pairs with the addActivity call in onCreate.
		MainService.removeActivity(this);
		super.onDestroy();
	}
	
	public void onClick(View v) 
	{
		// Separate checks; a view matches at most one of them.
		if (v==btn_new_weibod_back)//返回
		{
			finish();
		}
		if (v == ib_insert_pic)//插入图片
		{   
			ShowPickDialog();		
		}
		if (v == ib_insert_topic)//插入话题
		{
			Intent mIntent = new Intent(this, TopicActivity.class);
			// TYPE is set before the launch; when this screen resumes, onResume picks up the
			// static topic.
			TopicActivity.TYPE=1;
			startActivity(mIntent);
			Log.v(TAG, "topic");
		}
	}

	@Override
	protected void onResume() 
	{
		// A non-empty topic is added as "#topic#" after anything typed earlier. It is used once,
		// so later resumes and editors keep their text.
		if (!topic.equals("")) 
		{
			et_weibo.append("#"+topic+"#");
			topic="";
		}
		// Shown on every resume while a cropped picture exists, including the resume right after
		// the crop result.
		if (photo!=null) 
		{   
			ImageView ib_insert_img = (ImageView) findViewById(R.id.ib_insert_img);		  
			ib_insert_img.setImageBitmap(photo);
		}
		super.onResume();
	}

	private void ShowPickDialog() 
	{
		new AlertDialog.Builder(this)
				.setTitle("选择图片...")
				.setNegativeButton("相册",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
						// Request code 1 routes the picked image to startPhotoZoom in
						// onActivityResult.
						startActivityForResult(intent, 1);
					}
				}).setPositiveButton("拍照",	new DialogInterface.OnClickListener() 
				{		
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						Log.v(TAG, "进入拍照");
						// 跳转到系统相机获取照片
						dialog.dismiss();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);			        	
			            // The camera writes the full-size shot to this file; onActivityResult
			            // rebuilds the same path, so the two names must match.
			            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
			                            .fromFile(new File(Environment.getExternalStorageDirectory(),
			                            		"hnfpic.jpg"))); //输出地址
			            startActivityForResult(intent, 2);//采用ForResult打开
					}
				}).show();
	}
	
	public static int OUTPUT_X = 500;
    public static int OUTPUT_Y = 500;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		    Log.v(TAG, String.valueOf("requestCode : "+requestCode));
	        Log.v(TAG, String.valueOf("resultCode : "+resultCode));
            // Codes 1 and 2 both lead to a crop request with code 3, whose result finally sets the
            // picture.
            switch (requestCode) 
            {
            case 1://相册
                    // A null data, as when nothing was picked, skips cropping.
                    if (data != null)
                            startPhotoZoom(data.getData());
                    break;
            case 2://拍照
            		Log.v(TAG, "拍照完成");
                    // A cancelled shot leaves no new photo, so there is nothing to crop.
                    if (resultCode != RESULT_OK)
                            break;
                    File temp = new File(Environment.getExternalStorageDirectory() + "/hnfpic.jpg");
                    // The raw file size is only provisional; setPicToView replaces it with the
                    // compressed size.
                    PicLength=temp.length();
                    startPhotoZoom(Uri.fromFile(temp));	                                        
                    break;
            case 3://取得裁剪后的图片
                    if (data != null) 
                    {
                    	try {
                    		// If reading the cropped picture throws, the whole composer closes and
                    		// the typed text is lost.
                    		setPicToView(data);
						} catch (Exception e) {
							finish();
							Toast.makeText(this, "图片选取失败", Toast.LENGTH_SHORT).show();
						}
                    	
                    }	
                    break;
            default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);	
	}
	/**
	 * 图片裁剪方法.
	 */
	public void startPhotoZoom(Uri uri) 
    {
		Log.v(TAG, "拍照完成,进入裁切");
		// Asks a crop activity for a 1:1, 500x500 image. return-data puts the bitmap itself into
		// the result extras under "data", which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");	     
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");	        	        
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);	        
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);//回传数据方式也接受onActivityResult,判断类型3
    }
    /**
     * 获取剪切后的图片
     */
    private void setPicToView(Intent picdata) 
    {
    	Log.v(TAG, "拿到图片");
    	Bundle extras = picdata.getExtras();
    	
    	if (extras != null) 
    	{    //获取剪切后的数据.
    			// Stored in the static photo so onResume can show it; if the extras lack "data",
    			// the compress call below throws and onActivityResult's catch closes the screen.
    			photo = extras.getParcelable("data");
    			
    			ByteArrayOutputStream stream = new ByteArrayOutputStream();
    	        // JPEG at quality 60. PicLength is the compressed byte count, so a 30,000-byte
    	        // result gives 30000, and its Base64 text is about 40,000 characters plus line
    	        // breaks.
    	        photo.compress(Bitmap.CompressFormat.JPEG, 60, stream);
    	        PicLength=stream.size();
    	        Log.v(TAG, " length :  "+String.valueOf(PicLength));
    	        
    	        byte[] b = stream.toByteArray();//转字节数组
    	        tp = new String(Base64Coder.encodeLines(b));//base64编码
    	}
    }
}
