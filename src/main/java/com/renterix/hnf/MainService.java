/*
 * Screens register themselves with addActivity and queue Task objects with newTask. A single
 * worker thread, started in onCreate, takes the tasks one at a time and calls NetClient. post then
 * hands each result to the most recently registered activity of the named class, through a Handler
 * on the main looper. Accelerometer readings become step events for StepDisplayer, which calls
 * back send and addData. A broadcast with cmd "1" starts GPS updates that are copied into GpsData,
 * and any other cmd stops them. The task queue and the activity list are static, so they are
 * shared by all screens and exist before and after any one service instance.
 */
package com.renterix.hnf;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.renterix.hnf.SNS.IWeiboActivity;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.SNS.entity.GpsData;
import com.renterix.hnf.SNS.entity.UserInfo;
import com.renterix.hnf.net.NetClient;
import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.sql.MyData;
import com.renterix.hnf.step.StepDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the screens' tasks on a worker thread and hands each answer to the screen's refresh on the
 * main thread; counts steps from the accelerometer and keeps the location.
 */
public class MainService extends Service implements Runnable, SensorEventListener, LocationListener {
	private static final String TAG = "MainService";
	/**
	 * Unbounded FIFO queue. newTask can run before the service exists, and such tasks wait until
	 * the worker starts. Because one worker takes them in order, a slow request delays every later
	 * one.
	 */
	private static LinkedBlockingQueue<Task> tasks = new LinkedBlockingQueue<Task>();
	/**
	 * Registration order matters, because getActivityByName scans from the end. A screen that
	 * never calls removeActivity stays reachable for posts.
	 */
	private static List<Activity> allActivity = new ArrayList<Activity>();
	// 加速度超过它算一次抬脚, 回落到 STEP_RESET 以下才等下一次
	private static final float STEP_PEAK = 11.5f;
	/**
	 * The gap between the two thresholds keeps small jitter around a single level from counting as
	 * many steps.
	 */
	private static final float STEP_RESET = 10.5f;

	public PedometerSettings ps;
	private MyData myData;
	private StepDisplayer stepDisplayer;
	private SensorManager sensorManager;
	private LocationManager locationManager;
	private Handler handler;
	/**
	 * Written by onDestroy on the main thread and read by the worker loop. The DESTROY task queued
	 * in onDestroy is what wakes the worker so it can see this flag.
	 */
	private boolean isRun;
	/**
	 * True from the moment the magnitude rises above STEP_PEAK until it falls below STEP_RESET.
	 * Exactly one step is reported per such cycle.
	 */
	private boolean peak;

	/**
	 * Registered in onCreate and unregistered in onDestroy. Any cmd other than "1", including a
	 * missing extra, removes the location updates.
	 */
	private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("1".equals(intent.getStringExtra("cmd"))) {
				getLocation();
			} else {
				locationManager.removeUpdates(MainService.this);
			}
		}
	};

	/**
	 * Bound clients get the live service instance, so they share its ps settings and can call
	 * methods such as getLocation directly.
	 */
	public class MyBinder extends Binder {
		public MainService getService() {
			return MainService.this;
		}
	}

	public static void addActivity(Activity activity) {
		allActivity.add(activity);
	}

	public static void removeActivity(Activity activity) {
		allActivity.remove(activity);
	}

	/**
	 * @return 是否有该类名的界面已注册
	 */
	public static boolean chakActivity(String name) {
		return getActivityByName(name) != null;
	}

	/**
	 * 同名界面叠在一起时, 最后注册的那个是发出任务的
	 */
	private static Activity getActivityByName(String name) {
		// Matching is on the simple class name only, so classes with the same simple name in
		// different packages are treated as the same screen.
		for (int i = allActivity.size() - 1; i >= 0; i--) {
			if (allActivity.get(i).getClass().getSimpleName().equals(name)) {
				return allActivity.get(i);
			}
		}
		return null;
	}

	/**
	 * Never blocks, since the queue is unbounded, so it can be called from the main thread.
	 */
	public static void newTask(Task task) {
		tasks.add(task);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// ps, myData, handler and stepDisplayer are created before the sensor listener and the
		// worker start, because onSensorChanged and doTask use them at once.
		ps = new PedometerSettings(this);
		myData = new MyData(this);
		handler = new Handler(Looper.getMainLooper());
		stepDisplayer = new StepDisplayer(this);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		registerReceiver(locationReceiver, new IntentFilter("com.renterix.hnf.getLocation"));
		isRun = true;
		new Thread(this).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}

	@Override
	public void onDestroy() {
		isRun = false;
		// Wakes the worker blocked in take(). The loop then skips this task, sees isRun false and
		// ends. Without it, the thread would wait forever on an empty queue.
		tasks.add(new Task(Task.DESTROY, null));
		sensorManager.unregisterListener(this);
		locationManager.removeUpdates(this);
		unregisterReceiver(locationReceiver);
		stepDisplayer.closeTiming();
		myData.closeSQL();
		super.onDestroy();
	}

	public void run() {
		while (isRun) {
			try {
				Task task = tasks.take();
				if (task.getTaskId() != Task.DESTROY) {
					doTask(task);
				}
			} catch (Exception e) {
				Log.v(TAG, "task failed : " + e);
			}
		}
	}

	private static String param(Map<String, Object> params, String key) {
		// String.valueOf turns a missing key or a null value into the text "null", so the request
		// still goes out rather than throwing.
		return String.valueOf(params.get(key));
	}

	private void doTask(Task task) {
		NetClient nc = new NetClient(this);
		Map<String, Object> p = task.getTaskParams();
		switch (task.getTaskId()) {
		case Task.LOGIN:
			String login = nc.login(param(p, "email"), param(p, "password"));
			// On the answer "1" a per-user step table is created and remembered, e.g. UID 42 gives
			// table "hnf42", stored both in the settings and in MyData.USER_TABLE_NAME. The raw
			// answer is posted either way.
			if (login.equals("1")) {
				// 登录用户的计步表
				String table = "hnf" + ps.getUID();
				myData.newTable(table);
				ps.setTableName(table);
				MyData.USER_TABLE_NAME = table;
			}
			// Everything after the screen name becomes refresh's param array, read by position.
			// Some screens get a tag first and the data second, as here; others, such as
			// SNSMsgActivity, get the data first and then a tag such as "msglist" or "addmore".
			post("SNSLoginActivity", "login", login);
			break;
		case Task.GET_LIST:
			post("SNSHomeActivity", "getWeibo", nc.getList(ps.getUID(), param(p, "type"), param(p, "id")));
			break;
		case Task.ADD_MORE_WEIBO:
			post("SNSHomeActivity", "addMoreWeibo", nc.getList(ps.getUID(), param(p, "type"), param(p, "id")));
			break;
		case Task.SEND_WEIBO:
			// The image fields start from the caller's params. When "tp" is present, a fresh
			// upload replaces them. A failed upload posts "failed" and leaves the switch without
			// sending the post.
			String imageId = (String) p.get("image_id");
			String imageName = (String) p.get("imagename");
			String imagePath = (String) p.get("imagepath");
			if (p.get("tp") != null) {
				// PicLength must be stored as a Long; any other boxed type makes this cast throw.
				Map<String, String> image = nc.uploadBitmap((String) p.get("tp"), (Long) p.get("PicLength"));
				if (image == null) {
					post("NewWeiboActivity", "failed");
					break;
				}
				imageId = image.get("image_id");
				imageName = image.get("imagename");
				imagePath = image.get("imagepath");
			}
			post("NewWeiboActivity", nc.sendWeibo(param(p, "send_weibo"), param(p, "transpond_uid"),
					param(p, "transpond_id"), imageId, imageName, imagePath));
			break;
		case Task.REGISTER:
			post("SNSRegister", nc.register(param(p, "email"), param(p, "uname"), param(p, "password")));
			break;
		case Task.SHARE_SEND_WEIBO:
			// Plain text only: the transpond and image fields are all "0", the same placeholder
			// SNSDetailActivity uses when forwarding.
			post("MainActivity", nc.sendWeibo(param(p, "shareSendWeibo"), "0", "0", "0", "0", "0"));
			break;
		case Task.GET_COMMENT:
			post("SNSCommentActivity", nc.comment(param(p, "weiboID")));
			break;
		case Task.SEND_COMMENT:
			post("NewWeiboActivity", nc.sendComment(param(p, "replyUid"), param(p, "weiboId"), param(p, "commentContent")));
			break;
		case Task.GET_MSG:
			post("SNSMsgActivity", nc.getMsgList(param(p, "page")), "msglist");
			break;
		case Task.ADD_MSG:
			post("SNSMsgActivity", nc.getMsgList(param(p, "page")), "addmore");
			break;
		case Task.GET_MSG_DETAIL:
			post("MsgDetailActivity", nc.getMsgDetail(param(p, "listId")));
			break;
		case Task.SEND_MSG:
			post("MsgDetailActivity", nc.sendMsg(param(p, "fdUID"), param(p, "comtent")));
			break;
		case Task.GET_FRIEND:
			post("SNSFriendActivity", nc.getFriend(param(p, "page")), "friendlist");
			break;
		case Task.ADD_MORE_FRIEND:
			post("SNSFriendActivity", nc.getFriend(param(p, "page")), "addmore");
			break;
		case Task.SEND_IMG:
			post("CutPicActivity", nc.uploadBitmap((String) p.get("tp"), (Long) p.get("PicLength")));
			break;
		case Task.SEND_HEAD_IMG:
			post("CutPicActivity", nc.uploadHeadPic((String) p.get("tp"), (Long) p.get("PicLength")));
			break;
		case Task.SET_USER_INFO:
			post("SetUserInfoActivity", nc.postUserInfo((Map<String, String>) p.get("params")));
			break;
		case Task.FD_SEND_MSG:
			post("FriendDetailActivity", "sendMsg", nc.sendMsg(param(p, "fduid"), param(p, "comtent")));
			break;
		case Task.FD_GET_WEIBO:
			post("SNSFriendDetailShowWeibo", "getTopWeibo", nc.getTopWeibo(param(p, "fduid"), param(p, "id")));
			break;
		case Task.FD_ADD_MORE_WEIBO:
			post("SNSFriendDetailShowWeibo", "fdAddMoreWeibo", nc.getTopWeibo(param(p, "fduid"), param(p, "id")));
			break;
		case Task.CHECK_UPDATA:
			post("MainActivity", "checkUpdata", nc.getVersion());
			break;
		case Task.REFRESH_USER_INFO:
			UserInfo userInfo = nc.getUserInfo(ps.getUID());
			// Only "0" (no profile) or "2" is posted; the fetched UserInfo itself is not passed
			// on.
			post("SetUserInfoActivity", userInfo == null ? "0" : "2");
			break;
		case Task.GET_TAG:
			post("TagActivity", nc.getTAG(), "gettag");
			break;
		case Task.PEOPELE_NEARBY:
			post("PeopleNearbyActivity", nc.GetUserByCity(param(p, "page")), "pnlist");
			break;
		case Task.ADD_MORE_PEOPELE_NEARBY:
			post("PeopleNearbyActivity", nc.GetUserByCity(param(p, "page")), "pnlistmore");
			break;
		case Task.POST_FOLLOW:
			post("PeopleNearbyActivity", nc.postFollow(param(p, "fuid")), "postfollow");
			break;
		case Task.DELETE_FOLLOW:
			post("PeopleNearbyActivity", nc.deleteFollow(param(p, "fuid")), "deletefollow");
			break;
		case Task.GET_WEIBO_USER_INFO:
			post("FriendDetailActivity", "weibo_userinfo", nc.getWeiboUserInfo(param(p, "fduid")));
			break;
		case Task.POST_TAG:
			post("TagActivity", nc.postTag(param(p, "tagid")), "posttag");
			break;
		case Task.DELETE_TAG:
			post("TagActivity", nc.deleteTag(param(p, "tagid")), "deletetag");
			break;
		case Task.GET_USER_BY_TAG:
			post("PeopleNearbyActivity", nc.getUserByTag(param(p, "tagid"), param(p, "page")), "pnlist");
			break;
		case Task.ADD_MORE_TAG_USER:
			post("PeopleNearbyActivity", nc.getUserByTag(param(p, "tagid"), param(p, "page")), "pnlistmore");
			break;
		case Task.GET_NEW_NUMBER:
			post("SNSMainActivity", nc.getNewNumber());
			break;
		case Task.GET_ALL_TOPIC:
			post("TopicActivity", nc.getAllTopic(param(p, "page")), "topic");
			break;
		case Task.GET_MORE_TOPIC:
			post("TopicActivity", nc.getAllTopic(param(p, "page")), "more");
			break;
		case Task.GET_TOPIC_WEIBO:
			post("SearchWeiBo", nc.getTopicWeibo(param(p, "content"), param(p, "id")), "topicweibo");
			break;
		case Task.GET_MORE_TOPIC_WEIBO:
			post("SearchWeiBo", nc.getTopicWeibo(param(p, "content"), param(p, "id")), "more");
			break;
		default:
			break;
		}
	}

	/**
	 * 在主线程把结果交给已注册的界面, 没有该界面时丢弃
	 */
	private void post(final String name, final Object... param) {
		// The lookup runs inside the Runnable, on the main thread, at delivery time. So refresh
		// always runs on the UI thread, and a screen removed between the request and the answer
		// gets nothing.
		handler.post(new Runnable() {
			public void run() {
				Activity activity = getActivityByName(name);
				if (activity != null) {
					((IWeiboActivity) activity).refresh(param);
				}
			}
		});
	}

	/**
	 * StepDisplayer 确认一步
	 */
	public void send() {
		ps.setStep(ps.getStep() + 1);
		Intent intent = new Intent("android.intent.action.test");
		// The broadcast total is the steps already saved today plus the unsaved count, e.g. 1200
		// in the table and a count of 35 send "i" = 1235.
		intent.putExtra("i", Integer.valueOf(myData.getTodayStep()) + ps.getStep());
		sendBroadcast(intent);
	}

	/**
	 * 把未保存的步数存入当前表
	 */
	public void addData() {
		myData.addOne(String.valueOf(ps.getStep()));
		// Zeroing right after the write keeps the same steps from being stored twice and restarts
		// the unsaved count for send.
		ps.setStep(0);
	}

	public void getLocation() {
		// GPS with a 1000 ms minimum interval and a 0 m minimum distance, so fixes keep coming
		// even when standing still, until removeUpdates runs.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
	}

	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		// The vector length does not depend on how the phone is held.
		double g = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		// E.g. magnitudes 9.8, 12.0, 11.0, 10.0, 12.0 give two steps. 12.0 sets peak and reports
		// one step, 11.0 is ignored while peak holds, 10.0 clears it, and the next 12.0 reports
		// the second.
		if (!peak && g > STEP_PEAK) {
			peak = true;
			stepDisplayer.onStep();
		} else if (peak && g < STEP_RESET) {
			peak = false;
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onLocationChanged(Location location) {
		// The latest fix goes into static GpsData fields, so any code can read it without holding
		// this service. The fix time is kept as milliseconds in text.
		GpsData.setLatitude(location.getLatitude());
		GpsData.setLongitude(location.getLongitude());
		GpsData.setHigh(location.getAltitude());
		GpsData.setDirect(location.getBearing());
		GpsData.setSpeed(location.getSpeed());
		GpsData.setGpsTime(String.valueOf(location.getTime()));
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
