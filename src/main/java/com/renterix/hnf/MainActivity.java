/*
 * Drives the pedometer's main screen: it shows today's steps, distance, calories and percent of
 * the daily target, and it updates them from a broadcast that carries the step count. It also
 * uploads stored step records to a web service. The upload runs in a chain. A background thread
 * fetches the server's last update time and posts message 3 to mhandler, which calls uploadStep.
 * That shows the upload dialog, whose prepare step starts a thread that sends each record and
 * posts INCREASE. When the bar is full, newTask shares a summary and queues a weibo task.
 * MainService runs the queued tasks and answers through refresh. The static UPDATE_TIME,
 * PROGRESS_NUM and SHARE_SEND_STEP, stepMap and the two progress dialogs are shared along this
 * chain.
 */
package com.renterix.hnf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.BaiduSocialShare;
import com.baidu.sharesdk.ShareContent;
import com.baidu.sharesdk.ShareListener;
import com.baidu.sharesdk.ui.BaiduSocialShareUserInterface;
import com.renterix.hnf.SNS.IWeiboActivity;
import com.renterix.hnf.SNS.SNSLoginActivity;
import com.renterix.hnf.SNS.SNSMainActivity;
import com.renterix.hnf.SNS.SetUserInfoActivity;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.SNS.twoLevel.SelfStatus;
import com.renterix.hnf.net.UpdateSteps;
import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.sql.MyData;
import com.renterix.hnf.util.Constant;
import com.renterix.hnf.util.IsHaveInternet;
import com.renterix.hnf.util.StepHandle;
import com.renterix.hnf.util.UpdateManager;
import com.renterix.hnf.util.UserStatus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("ShowToast")
public class MainActivity extends Activity implements View.OnClickListener,IWeiboActivity{
	private static final String TAG = "MainActivity";
	private UpdateManager mUpdateManager;  
    private LinearLayout map_btn; 
	/**
	 * Last step total received by MyReceiver; handler message 1 also shows it.
	 */
	private int mStepValue=0;
	/**
	 * Settings store for target, step length, profile, login status and a pending step counter
	 * that is not yet written to the database.
	 */
	public PedometerSettings ps;
	/**
	 * Spinner used while waiting on the update check, the server time or the weibo share; not the
	 * same as progressDialog below, which is the horizontal upload bar.
	 */
	private ProgressDialog progressdialog;
	public MyData myData;
	private TextView stepCount;
	private TextView stepDistance;
	private TextView stepCalories;
	private TextView doneStep;
	private TextView textShare;
	private TextView textUpload;
	private TextView bottombar_text;
	private TextView target;
	private LinearLayout targetll;
	private LinearLayout settings;
	private LinearLayout history;
	private LinearLayout userbar;
	
	private LinearLayout self_status;
	private LinearLayout upload_step;
	private UpdateSteps updateStep;
	
	MyReceiver receiver;
	
	public static final String APP_KEY = "YOUR_BAIDU_SHARE_APP_KEY";
    public static final String wxAppId ="YOUR_WEIXIN_APP_ID";
    /**
     * Step total put into the share text; newTask resets it to 0 once the weibo task is queued.
     */
    public static int SHARE_SEND_STEP = 0;
    private int screenHeight=0;
    /**
     * "init" marks the silent startup check and "check" the menu check; refresh reads it to decide
     * whether a spinner exists to dismiss and whether to report that the version is current.
     */
    private String checkUpdateType = "";
    
	/**
	 * Two fixed decimals, so 12.5 becomes "12.50"; values below 1 drop the leading zero, so 0.5
	 * becomes ".50".
	 */
	DecimalFormat df = new DecimalFormat("#.00");
	/**
	 * Digit string from the server; newTask reads characters 0-3 as year, 4-5 month, 6-7 day, 8-9
	 * hour and 10-11 minute, so it needs at least twelve characters.
	 */
	private static String UPDATE_TIME = "";
	private ProgressDialog progressDialog = null;
	private final int PROGRESS_DIALOG=1;
	public final int INCREASE=2;
	/**
	 * Number of records to upload; it is both the dialog's maximum and the upload loop bound.
	 */
	private static int PROGRESS_NUM=0;
	/**
	 * Filled by queryTableNum with "Count" plus indexed "step"+i and "time"+i entries for i from 0
	 * to Count-1.
	 */
	private Map<String,String> stepMap;
	
	private TextView marquee; 
	Handler marqueeHandler;
	
	 /**
	  * Menu item ids, also used as their display order.
	  */
	 static final int ONE = 1; 
	 static final int TWO = ONE +1; 
	 static final int THREE = ONE +2; 
	 static final int FOUR = ONE +3; 
	
	public MainActivity(){
		stepMap=new HashMap<String,String>();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除表题栏winodw
		setContentView(R.layout.main);
		// init has to run before registerRe, because the receiver calls refreshUI, which needs the
		// views and settings that init sets up.
		init();
		registerRe();
		// Startup check runs only while the static flag is set and the network is up; clearing the
		// flag stops recreated activities in the same process from checking again.
		if(Constant.STARTUP&&IsHaveInternet.detect(MainActivity.this)){
			checkUpdata("init");
			Constant.STARTUP=false;
		}
	}
	
	private void checkUpdata(String Type){
		// Stored before the task is queued because refresh reads it when the answer arrives.
		checkUpdateType = Type;
		Map<String, Object> taskParams = new HashMap<String, Object>();
		// CHECK_UPDATA is the update check; its answer comes back through refresh as "checkUpdata".
		Task task = new Task(Task.CHECK_UPDATA, taskParams);
		MainService.newTask(task);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, ONE, ONE, R.string.about);
		menu.add(0, TWO, TWO, "检测更新");
		menu.add(0, THREE, THREE, "初始化");
		menu.add(0, FOUR, FOUR, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
		case ONE:
			
			// The item titled by R.string.about logs the user out. The pending counter is saved as
			// one row before it is zeroed so those steps stay in the current table before the
			// table name switches to "hnf".
			if(ps.getStep()!=0){
		    	myData.addOne(String.valueOf(ps.getStep()));
		    	ps.setStep(0);
		    } 
		    refreshUI("0");
			ps.init();
			MyData.USER_TABLE_NAME="hnf";
			bottombar_text.setText("登陆/注册");
			Toast.makeText(MainActivity.this, "已经注销用户", Toast.LENGTH_SHORT).show();  
			break;
		case TWO:
			// Dismissed in refresh, which dismisses this spinner whenever the check type is not
			// "init".
			progressdialog=new ProgressDialog(this);
			progressdialog.setTitle("请稍等...");
			progressdialog.setMessage("正在检测更新..");
			progressdialog.show();
			checkUpdata("check");
			break;
		case THREE:
			// 初始化  
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setMessage("确定初始化吗？初始化后您当前账户手机中的运动数据将会全部清空删除。");
			builder.setTitle("警告");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Wipes the current user's table, then zeroes the pending counter so the
					// display drops to 0.
					myData.cleanTable(MyData.USER_TABLE_NAME);
					ps.setStep(0);
			    	refreshUI("0");
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case FOUR:
			// 退出
			Intent stopService=new Intent();
			// Stops MainService as well as finishing, so Exit ends both.
			stopService.setClass(this, MainService.class);
			stopService(stopService);
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public boolean onPrepareOptionsMenu(Menu menu){
		return true;
	}
	
	public void onOptionsMenuClosed(Menu menu){}
	
	public void openSettings(){
		Log.i(TAG, "[ACTIVITY] openSettings");
		Intent intent = new Intent(MainActivity.this, SetUserInfoActivity.class);
		// Static UID is set before starting, for the settings screen to read.
		SetUserInfoActivity.UID=ps.getUID();
		startActivity(intent);
	}
	
	public void openHistory(){
		Log.i(TAG, "[ACTIVITY] openHistory");
		Intent intent = new Intent(MainActivity.this, History.class);
		startActivity(intent);
	}
	
	/**
	 * Login status "1" means logged in and opens the social screen; otherwise the pending steps
	 * are flushed to the table, as on logout, and the login screen opens with style 0. Both paths
	 * need a network connection.
	 */
	public void openSNS(){
		Log.i(TAG, "[ACTIVITY] openSNS");
		if(ps.getLoginStatus().equals("1")){
			if(IsHaveInternet.detect(MainActivity.this)){
				Intent mainINt = new Intent(MainActivity.this, SNSMainActivity.class);
				startActivity(mainINt);
			}else {
				Toast.makeText(MainActivity.this, "网络不稳定,请再试一次", Toast.LENGTH_SHORT).show(); 
			}
		}else{
			if(IsHaveInternet.detect(MainActivity.this)){
				if(ps.getStep()!=0){
			    	myData.addOne(String.valueOf(ps.getStep()));
			    	ps.setStep(0);
			    }  
				SNSLoginActivity.LOGIN_STYLE = 0 ;
				Intent loginInTent = new Intent(MainActivity.this, SNSLoginActivity.class);
				startActivity(loginInTent);
			}else {
				Toast.makeText(MainActivity.this, "网络不稳定,请再试一次", Toast.LENGTH_SHORT).show(); 
			}
		}
	}

	protected void onStart() {
		Log.i(TAG, "[ACTIVITY] onStart");
		super.onStart();
	}
	
	/**
	 * steps must parse as an int. The bar turns green only when steps strictly exceed the target.
	 * The percent is steps divided by the target times 100, falling back to 5000 when the target
	 * is empty. For example, 2500 steps with an empty target gives "50.00%", and 10000 steps
	 * against 8000 gives "125.00%" in green.
	 */
	private void refreshUI(String steps) {
		int sum = Integer.valueOf(steps);
		// Distance comes from the step count and the stored step length, with the constant 100
		// passed alongside.
		stepDistance.setText(StepHandle.getStepDistance(sum, 100, Integer.valueOf(ps.getStepLenght())));
		stepCalories.setText(StepHandle.getStepCalories(sum));
		stepCount.setText(steps);
		Double d=0.0;
		if(Integer.valueOf(steps)>Integer.valueOf(ps.getTarget())){
			doneStep.setTextColor(Color.rgb(109, 157, 45));//绿
			target.setTextColor(Color.rgb(109, 157, 45));
		}else{
			doneStep.setTextColor(Color.rgb(49, 49, 49));//灰
			target.setTextColor(Color.rgb(49, 49, 49));
		}
		if(ps.getTarget().equals("")){
			d=Double.valueOf(steps)/5000*100;
			doneStep.setText(df.format(d)+"%");
		}
		else{
			d=Double.valueOf(steps)/Double.valueOf(ps.getTarget())*100;
			doneStep.setText(df.format(d)+"%");
		}
		
	}
	
	public void init(){
		// Settings come first: ps.init fills defaults when no target is stored, and setBG reads
		// login status from them.
		ps = new PedometerSettings(this);
		if(ps.getTarget().equals("")){
			ps.init();
		}
		// setBG binds the views, so it must run before target.setText below.
		setBG();
		initShare();
		System.out.println("init uid : "+ps.getUID());
		myData=new MyData(this);
		
		//启动service
		Intent mainService=new Intent(MainActivity.this,MainService.class);
		this.startService(mainService);
		// Registers this activity with MainService; onDestroy removes it again.
		MainService.addActivity(MainActivity.this);
		
		if(ps.getTarget().equals("")){
			target.setText("目标: "+5000+"步");
			Log.v(TAG," ps ==  "+ps.getTarget());
		}else{
			target.setText("目标: "+ps.getTarget()+"步");
			Log.v(TAG,"ps ==5000 : "+ps.getTarget());
		}
		
		marquee = (TextView) findViewById(R.id.marquee);
		// Created on the main thread, so messages that MyThread sends here set the marquee text on
		// the UI thread.
		marqueeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				marquee.setText(msg.obj.toString());
			}
	    };
	    // Fetches site-wide totals once each time init runs.
	    MyThread mt = new MyThread();
	    mt.start();
		
	}
	
	private void initShare(){
	}
	
	private void startSharing(String share,String shareWX) {
		// 获取社会化分享实例
		BaiduSocialShare bss = BaiduSocialShare.getInstance(MainActivity.this, APP_KEY);
		//支持（微信）分享对应的APP ID
		bss.supportWeixin(wxAppId);
		//实例化分享内容
		ShareContent content = new ShareContent();
		content.setTitle(shareWX);
		//设置分享的内容摘要
		content.setContent(share);
		//设置分享的网址
		content.setUrl("http://"+Constant.url+"/app.htm");
		content.setImageUrl("http://"+Constant.url+"/images/icon.jpg");
		
		//monitor listen（监听）分享结果等等
		BaiduSocialShareUserInterface bssui = bss.getSocialShareUserInterfaceInstance();
		bssui.showShareMenu(MainActivity.this, content, "theme_style", new ShareListener() {
			@Override
			public void onError(BaiduShareException error) {
				Log.v(TAG, "ERROR : "+error);
			}
			@Override
			public void onAuthComplete(Bundle bundle) {
			}
			@Override
			public void onApiComplete(String msg) {
			}
		});
	}
	
	/**
	 * Besides setting the background, binds every view and click listener and sizes the text by
	 * screen height.
	 */
	private void setBG(){
		Drawable drawable= this.getResources().getDrawable(R.drawable.bgColor); 
		this.getWindow().setBackgroundDrawable(drawable); 
		map_btn=(LinearLayout)findViewById(R.id.map_btn);
		map_btn.setOnClickListener(this);
		
		bottombar_text=(TextView)findViewById(R.id.bottombar_text);
		targetll=(LinearLayout)findViewById(R.id.targetll);
		targetll.setOnClickListener(this);
		
		target=(TextView)findViewById(R.id.target);
		doneStep = (TextView) findViewById(R.id.doneStep);
		stepCount = (TextView) findViewById(R.id.stepCount);
		stepDistance = (TextView) findViewById(R.id.stepDistance);
		stepCalories = (TextView) findViewById(R.id.stepCalories);
		
		textShare = (TextView) findViewById(R.id.shareBtnText);
		textUpload = (TextView) findViewById(R.id.uploadBtnText);
		
		settings = (LinearLayout) findViewById(R.id.settings);
		history = (LinearLayout) findViewById(R.id.history);
		userbar = (LinearLayout) findViewById(R.id.userbar);
		self_status = (LinearLayout) findViewById(R.id.self_status);
		upload_step = (LinearLayout) findViewById(R.id.upload_step);
		
		
	    Display display = getWindowManager().getDefaultDisplay(); 
	    screenHeight = display.getHeight(); 
	    if(ps.getLoginStatus().equals("1")){
	    	String username = ps.getUName();
	    	if(username.length()<10){
	    		bottombar_text.setText(username);
	    	}else{
	    		// The subsequence length works out to 8, so an 11-character name "abcdefghijk"
	    		// shows as "abcdefgh.."; names under 10 characters show whole.
	    		CharSequence sb = username.subSequence(0, username.length()-(username.length()-8));
		    	bottombar_text.setText(sb+"..");
	    	}
	    }
		int TextSize = 18;
		
		bottombar_text.setTextSize(20);
		stepCount.setTextSize(40);
		// Heights that match no branch, such as 700 to 800, exactly 900, or 1000 to 1200, keep the
		// defaults set above (TextSize 18, bar 20, count 40) and leave the share and upload text
		// at their layout size.
		if(screenHeight<=600){
			Log.v(TAG, "<600");
			TextSize = 18;
	   	 	bottombar_text.setTextSize(20);
	   	 	stepCount.setTextSize(40);
	   	 	textShare.setTextSize(TextSize);
	   		textUpload.setTextSize(TextSize);
		}else if(700>screenHeight&&screenHeight>600){
			Log.v(TAG, "800> screenHeight && screenHeight>690");
			TextSize = 22;
	   	 	bottombar_text.setTextSize(25);
	   	 	stepCount.setTextSize(45);
	   	 	textShare.setTextSize(TextSize);
	   		textUpload.setTextSize(TextSize);
		}else if(900>screenHeight&&screenHeight>800){
			Log.v(TAG, ">800");
			TextSize = 25;
	   	 	bottombar_text.setTextSize(25);
	   	 	stepCount.setTextSize(45);
	   	 	textShare.setTextSize(TextSize);
	   		textUpload.setTextSize(TextSize);
		}else if(1000>screenHeight&&screenHeight>900){
			Log.v(TAG, ">800");
			TextSize = 25;
	   	 	bottombar_text.setTextSize(30);
	   	 	stepCount.setTextSize(50);
	   	 	textShare.setTextSize(TextSize);
	   		textUpload.setTextSize(TextSize);
		}else if(screenHeight>1200){
			// 720 * 1280 分辨率
			Log.v(TAG, "-------- 1280 ---------");
			TextSize = 32;
	   	 	bottombar_text.setTextSize(25);
	   	 	stepCount.setTextSize(50);
	   	 	textShare.setTextSize(25);
	   		textUpload.setTextSize(25);
		}
		// Applied after the branches so every bucket, defaults included, uses TextSize for these
		// three views.
		doneStep.setTextSize(TextSize);
		stepCount.getPaint().setFakeBoldText(true);
		stepDistance.setTextSize(TextSize);
		stepCalories.setTextSize(TextSize);
		
		self_status.setOnClickListener(this);
		settings.setOnClickListener(this);
		history.setOnClickListener(this);
		userbar.setOnClickListener(this);
		
		upload_step.setOnClickListener(this);
	}

	/**
	 * Each click is matched by identity against the bound views.
	 */
	public void onClick(View v) {
		if (v == self_status) {
			// Copies the profile into SelfStatus statics before starting it; height is stored in
			// cm and turned into metres, so "170" becomes 1.7.
			SelfStatus.height = (Double.valueOf(ps.getCm())/100) ;
			SelfStatus.weight = Double.valueOf(ps.getKg()) ;
			if(ps.getLoginStatus().equals("1")){
				SelfStatus.loginStatus = true ;
			}else{
				SelfStatus.loginStatus = false ;
			}
			if(ps.getLoginStatus().equals("1")){
				SelfStatus.username = ps.getUName() ;
			}else{
				SelfStatus.username = "用户" ;
			}
			SelfStatus.age = UserStatus.getAge(ps.getBirthday()) ;
			// Sex is stored as text, and only the string "true" counts as true.
			if((ps.getSex()).toString().equals("true")){
				SelfStatus.sex = true ;
			}else{
				SelfStatus.sex = false ;
			}
			Intent selfStatus = new Intent(MainActivity.this, SelfStatus.class);
			startActivity(selfStatus);
			Log.v(TAG, "show self status ~~~ ");
		}
		
		if(v==map_btn){
			Intent it1=new Intent(MainActivity.this,LockActivity.class);
			startActivity(it1);
		}
		if (v==targetll){
			Log.v(TAG, "------------targetll-----------");
			// Only redraws the target label in grey; the target itself is not changed.
			target.setText("目标: "+ps.getTarget()+"步");
			target.setTextColor(Color.rgb(49, 49, 49));//灰
		}
		if (v==settings){
			openSettings();
		}
		if (v == history){
			openHistory();
		}
		if (v == userbar){
			Log.v(TAG, "userbar");
			openSNS();
		}
		// 上传运动数据
		if (v == upload_step){
			// Spinner dismissed by handler message 3 once the server time arrives.
			progressdialog=new ProgressDialog(this);
			progressdialog.setTitle("请稍等...");
			progressdialog.setMessage("正在获取更新记录..");
			progressdialog.show();
			updateStep = new UpdateSteps(this);
			getStepUpdataTime();
		}
	}
	
	//更新步数记录
    private void getStepUpdataTime() {
    	new Thread() {
			@Override
			public void run() {
				super.run();
				UPDATE_TIME = updateStep.getTime();
				mhandler.sendEmptyMessage(3);
			}
    	}.start();
    }
	
	public void uploadStep(){
    	if(IsHaveInternet.detect(MainActivity.this)){
    		// A UID of "0" or "" means no user is logged in. A null UPDATE_TIME means the server
    		// time could not be fetched. UPDATE_TIME is the server's last time plus one minute, so
    		// the server's last time matching the newest local row means nothing new is waiting.
    		if(ps.getUID().equals("0")||ps.getUID().equals(""))
    		{
    			Toast.makeText(MainActivity.this, "对不起,您没有登录", Toast.LENGTH_SHORT).show();
    		}
    		// 如果本地时间表和服务器 最后更新时间一致 则不更新
    		else if (UPDATE_TIME==null){
    			Toast.makeText(MainActivity.this, "您的网络异常,没有获取到更新记录", Toast.LENGTH_SHORT).show();
    		}else if (String.valueOf(Long.valueOf(UPDATE_TIME)-1).equals(myData.queryTableLast())){
    			Toast.makeText(MainActivity.this, "您的记录已经上传过了", Toast.LENGTH_SHORT).show();
    		}else{
    			Log.v(TAG, "UPDATE_TIME :"+ UPDATE_TIME);
        		stepMap=myData.queryTableNum(UPDATE_TIME);
        		if(Integer.valueOf(stepMap.get("Count"))==0){
        			Toast.makeText(MainActivity.this, "您现在没有记录", Toast.LENGTH_SHORT).show();
        		}else{
        			// PROGRESS_NUM has to be set before showDialog, because onCreateDialog and the
        			// upload thread both read it as the record count. An earlier upload's dialog is
        			// removed first, so that onCreateDialog sets the max for this count.
        			PROGRESS_NUM=Integer.valueOf(stepMap.get("Count"));
        			removeDialog(PROGRESS_DIALOG);
        			showDialog(PROGRESS_DIALOG);
        		}
    		}
    	}
    	else {
    		Toast.makeText(MainActivity.this, "网络不稳定,请再试一次", Toast.LENGTH_SHORT).show(); 
		}
	}
	
	/**
	 * Runs once per id until removeDialog, so the maximum is fixed from PROGRESS_NUM at that
	 * moment.
	 */
	public Dialog onCreateDialog(int id){
		switch (id) {
		case PROGRESS_DIALOG:
			progressDialog=new ProgressDialog(MainActivity.this);
			progressDialog.setMax(PROGRESS_NUM);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("运动数据上传中");
			break;
		}
		return progressDialog;
	}
	/**
	 * Runs on every showDialog, after onCreateDialog the first time.
	 */
	public void onPrepareDialog(int id, final Dialog dialog){
		switch (id) {
		case PROGRESS_DIALOG:
			// Adding the negative of the current progress resets the bar to zero for this run.
			progressDialog.incrementProgressBy(-progressDialog.getProgress()); 
			new Thread(){ 
		    	  public void run(){ 
		    		  // INCREASE is posted before each record is sent, so the bar counts records
		    		  // started, not finished. A result of "0" posts 10010, which only logs, and
		    		  // the loop carries on to the next record.
		    		  for(int i=0;i<PROGRESS_NUM;i++){ 
		    			  mhandler.sendEmptyMessage(INCREASE);
		    			  String steps=stepMap.get("step"+i);
		    			  System.out.println(stepMap.get("time"+i));
	    				  String update=stepMap.get("time"+i);
	    				  String result=updateStep.updateSteps(update, steps);
	    				  Log.v(TAG, "updateStepResult : "+result);
	    				  if(result.equals("0")){
	    					  Log.v(TAG, "STOP");
	    					  mhandler.sendEmptyMessage(10010);
	    				  }
		    			  // The progress is read from this background thread to stop once the bar
		    			  // has reached the count.
		    			  if(progressDialog.getProgress()>=PROGRESS_NUM){ 
		    				  break;
		    			  } 
		    		  }
		    		  
		    	  } 
  			}.start(); 
			break;
			
		}
		
	}
	/**
	 * Runs on the main thread, and the upload, update-time and marquee work report back through
	 * it.
	 */
	public Handler mhandler =new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 1:
				stepCount.setText(""+mStepValue);
				doneStep.setText(""+mStepValue);
				Log.i(TAG, "handler");
				break;
			case INCREASE:
				progressDialog.incrementProgressBy(1); 
			      // When the bar reaches the record count, the dialog closes and sharing starts
			      // through newTask.
			      if(progressDialog.getProgress()>=PROGRESS_NUM){ 
			    	  progressDialog.dismiss();
			    	  newTask();
			      }
				break;
			case 3:
				progressdialog.dismiss();
				uploadStep();
				break;
			// Falls through to default after logging.
			case 10010:
				Log.v(TAG, "上传重复或出错");
			default:
				break;
			}
		}
	};
	
	public void registerRe(){
		receiver=new MyReceiver();
        IntentFilter filter=new IntentFilter();
        // Step updates arrive on this custom action; onDestroy unregisters the receiver.
        filter.addAction("android.intent.action.test");
        registerReceiver(receiver, filter);
	}
	
	public class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bd=intent.getExtras();
			// The int extra "i" is taken as the full step count shown on screen.
			mStepValue=bd.getInt("i");
			refreshUI(String.valueOf(mStepValue));
			Log.v(TAG, "MyReceiver");
		}
	}
	
	private void newTask() {
		//创建任务参数
		Map<String, Object> taskParams = new HashMap<String, Object>();
		Task task = new Task(Task.SHARE_SEND_WEIBO, taskParams);
				
		String distance = "";
		String calories = "";
				
		 // 获取当前时间
	    Date dateNow = new Date();
	    // Formats the end of the period in the share text.
	    SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy 年 MM 月dd 日 HH 时 mm 分");
	    String dateNowStr = dateFormat.format(dateNow);

		distance = StepHandle.getStepDistance( SHARE_SEND_STEP, 100, Integer.valueOf(ps.getStepLenght()));
		calories = StepHandle.getStepCalories( SHARE_SEND_STEP );
		String shareText = "我从"+UPDATE_TIME.substring(0, 4)+"年"+UPDATE_TIME.substring(4, 6)+"月"+UPDATE_TIME.substring(6, 8)+"日"+UPDATE_TIME.substring(8, 10)+"点"+UPDATE_TIME.substring(10, 12)+"分 到 "+dateNowStr+", 走了 "+SHARE_SEND_STEP+" 步，"+ distance +" 米，燃烧 "+calories+" 大卡。";
		// 百度分享
		try{
			startSharing(shareText + "  我正在使用#活腻否#APP记录我的运动，来为我加油吧！#行走的力量#","我走了"+ SHARE_SEND_STEP +"步, "+distance+" 米，燃烧 "+calories+" 大卡。一起运动吧！");
		}catch(Exception e){
			
		}
				
		taskParams.put("shareSendWeibo", shareText);
		Log.v(TAG, shareText );
		// The spinner shown next is dismissed by refresh when it gets "1" or "0".
		MainService.newTask(task);
		SHARE_SEND_STEP = 0;
		
	    progressdialog=new ProgressDialog(this);
		progressdialog.setTitle("请稍等...");
		progressdialog.setMessage("正在分享到微博..");
		progressdialog.show();
	}
			
	/**
	 * param[0] is "1" or "0" for a weibo share result, or "checkUpdata" with param[1] "1" when an
	 * update exists and "0" when none does. "No update" is announced only for a menu check.
	 */
	public void refresh(Object... param) {
		if(!checkUpdateType.equals("init")){
			Log.v(TAG, "init");
			progressdialog.dismiss();
		}
		// The first dismissal above and this one can both run for the same spinner.
		if(param[0].toString().equals("1")){
			progressdialog.dismiss();
			Log.v(TAG, "分享微博成功");
			Toast.makeText(MainActivity.this, "分享微博成功", Toast.LENGTH_SHORT).show();
		}else if(param[0].toString().equals("0")){
			progressdialog.dismiss();
			Log.v(TAG, "分享微博失败");
			Toast.makeText(MainActivity.this, "分享微博失败", Toast.LENGTH_SHORT).show();
		}else if(param[0].toString().equals("checkUpdata")){
			if(param[1].toString().equals("1")){
				Toast.makeText(MainActivity.this, "检测到更新", Toast.LENGTH_SHORT).show();  
				Log.v(TAG, "检测更新");
				mUpdateManager = new UpdateManager(this);  
		        mUpdateManager.checkUpdateInfo();
			}
			else if(param[1].toString().equals("0")){
				if(!checkUpdateType.equals("init")){
					Toast.makeText(MainActivity.this, "对不起,当前版本已经是最新版本了", Toast.LENGTH_SHORT).show();  
				}
			}
		}
	}

	public void onResume() {
		// Today's total is the database's count for today plus the pending counter; for example,
		// 3000 stored and 250 pending shows 3250.
		int todaySteps=Integer.valueOf(myData.getTodayStep())+ps.getStep();
		String todayStepsText=String.valueOf(todaySteps);
		refreshUI(todayStepsText);
		Log.i(TAG, "[ACTIVITY] onResume");
		if(ps.getLoginStatus().equals("1")){
			bottombar_text.setText(ps.getUName());
		}
		// 百度统计
      	StatService.onResume(this);
		super.onResume();
	}
	
  public void onPause() {	
	Log.i(TAG, "[ACTIVITY] onPause");
	// 百度统计
	StatService.onPause(this);
	super.onPause();
  }

	protected void onStop(){
		Log.i(TAG, "[ACTIVITY] onStop");
		super.onStop();
	}
	
	protected void onDestroy(){
		// Undoes the registrations made in init and registerRe, then closes the database.
		MainService.removeActivity(MainActivity.this);
		unregisterReceiver(receiver);
		myData.closeSQL();
		Log.i(TAG, "[ACTIVITY] onDestroy");
		super.onDestroy();
	}
	
	protected void onRestart() {
        Log.i(TAG, "[ACTIVITY] onRestart");
        super.onRestart();
    }
	
		/**
	    * 读取内容 
	    *
	    */
		private class MyThread extends Thread{
	    	/**
	    	 * Calls GetUserCount as a SOAP 1.1 .NET service at Constant.url:Constant.port. Any
	    	 * exception is only printed, so the marquee keeps its layout text.
	    	 */
	    	public void run() {
	    		Message msg = new Message();
	    		Log.v(TAG, "ceshi");
		    	 String METHOD_NAME = "GetUserCount";
	  			 String SOAP_ACTION = "http://"+Constant.url+":"+Constant.port+"/"+ METHOD_NAME;
	  			 System.out.println("rpc-------------");
	  			 SoapObject rpc = new SoapObject("http://tempuri.org/", METHOD_NAME);
	  			// 创建SoapSerializationEnvelope 对象，同时指定soap版本号
	  			 System.out.println("rpc "+rpc);
	  			
	  			 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);   
	  			 envelope.bodyOut = rpc;
	  			//设置是否调用的是.Net开发的WebService
	  			 envelope.dotNet = true;
	  			//等价于envelope.bodyOut = rpc;
	  			 envelope.setOutputSoapObject(rpc);
	  			 HttpTransportSE ht = new HttpTransportSE("http://"+Constant.url+":"+Constant.port+"/WebService.asmx");
	  			 ht.debug = true;
	  			try {
					ht.call(SOAP_ACTION, envelope);
					// 获取返回的数据
					SoapObject result = (SoapObject) envelope.getResponse();
					System.out.println("result" + result.getProperty(0).toString());
					// A first property of "0" leaves the marquee unchanged.
					if(!result.getProperty(0).toString().equals("0")){
						// Integer division to km, so 123456 steps' worth of StepNo gives 123; laps
						// are km/40000.0, and 123 km formats as ".00".
						int km = Integer.valueOf(result.getProperty("StepNo").toString())/1000 ;
						String str = "累计："+result.getProperty("CityNo").toString()+"个城市，"+result.getProperty("UserNo").toString()+"人，行走了"+km+"公里, 已绕地球"+df.format(km/40000.0)+"圈";
						msg.obj = str;
						marqueeHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
	    }
	
}
