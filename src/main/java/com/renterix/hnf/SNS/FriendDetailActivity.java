/*
 * Shows one friend's profile, chosen by the static FUID, and lets the user follow or unfollow that
 * friend, open the friend's posts or send a private message. Loading the profile and sending a
 * message are queued as Task objects through MainService. Their results come back into refresh,
 * where param[0] names the result. Follow and unfollow are SOAP calls made here on a worker
 * thread, and they report back on the main thread. fooSwich holds the follow state: the loaded
 * profile sets it first, and it flips only after the server replies with something other than "0".
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.SNS.entity.UserInfo;
import com.renterix.hnf.SNS.twoLevel.SNSFriendDetailShowWeibo;
import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.util.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 好友的资料
 */
public class FriendDetailActivity extends Activity implements IWeiboActivity,
		OnClickListener {
	private static final String TAG = "SNSFriendDetailActivity";
	private Button btn_weibod_left;
	private LinearLayout foo;
	private ProgressDialog progressdialog = null;
	private ImageView head;
	private String msgContext;

	private LinearLayout friend_detail_send_msg, friend_detail_getweibo; // 发送信息

	public PedometerSettings ps;

	public static String UID = "0";// 本用戶ID

	/**
	 * Static, so it must be set before this activity is created. newTask reads it in init, and the
	 * follow calls and the posts screen read it later.
	 */
	public static String FUID = "0";// 被查询的用户的ID 通过传递参数来改变

	private static String NAMESPACE = "http://tempuri.org/";
	/**
	 * Address of the SOAP transport. The per-method path built in postFollow and deleteFollow is
	 * passed to call as the SOAP action, not as the address.
	 */
	private static String URL = "http://" + Constant.url + ":" + Constant.port
			+ "/WebService.asmx";

	private TextView user_info_uname, user_info_sex, user_info_add,
			txt_wb_title;
	private TextView foonum, fansnum, tag, address, footxt;
	private EditText medittext;

	/**
	 * True means the user already follows FUID, so a click on foo unfollows. It starts true, but
	 * refresh replaces it with userInfo.isFoo() before it gives foo its click listener.
	 */
	boolean fooSwich = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_detail);
		Drawable drawable = getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(drawable);
		// 初始化
		init();

	}

	@Override
	public void init() {
		btn_weibod_left = (Button) findViewById(R.id.btn_weibod_left);
		btn_weibod_left.setOnClickListener(this);

		ps = new PedometerSettings(this);
		foo = (LinearLayout) findViewById(R.id.follow);
		friend_detail_send_msg = (LinearLayout) findViewById(R.id.friend_detail_send_msg);
		friend_detail_getweibo = (LinearLayout) findViewById(R.id.friend_detail_getweibo);
		user_info_uname = (TextView) findViewById(R.id.user_info_uname);
		user_info_sex = (TextView) findViewById(R.id.user_info_sex);
		user_info_add = (TextView) findViewById(R.id.user_info_add);
		txt_wb_title = (TextView) findViewById(R.id.txt_wb_title);
		friend_detail_send_msg.setOnClickListener(this);
		friend_detail_getweibo.setOnClickListener(this);
		head = (ImageView) findViewById(R.id.head);
		// Registers with MainService. onPause removes it, and onResume may add it again.
		MainService.addActivity(this);
		// 开始获取好友更多资料
		newTask();
	}

	private void newTask() {
		progressdialog = new ProgressDialog(this);
		progressdialog.setTitle("请稍等...");
		progressdialog.setMessage("正在为您下载好友数据..");
		// Stays up until refresh dismisses it.
		progressdialog.show();
		Map<String, Object> taskParams = new HashMap<String, Object>();
		Task task = new Task(Task.GET_WEIBO_USER_INFO, taskParams);
		Log.v(TAG, "fuid : " + FUID);
		taskParams.put("fduid", FUID);
		MainService.newTask(task);
	}

	/**
	 * param[0] names the result and param[1] carries it. The dialog is dismissed first whatever
	 * arrived, and a null param[1] leaves the screen unchanged.
	 */
	@Override
	public void refresh(Object... param) {
		// 关闭窗口
		progressdialog.dismiss();
		if (param[1] != null) {

			if (param[0].toString().equals("weibo_userinfo")) {
				UserInfo userInfo = (UserInfo) param[1];
				Log.v(TAG, "haha");
				user_info_uname.setText(userInfo.getUserName());
				txt_wb_title.setText(userInfo.getUserName());
				// Sex codes: "1" shows 男 and "0" shows 女. Any other value leaves the field as it
				// was.
				if (userInfo.getSex().equals("1")) {
					user_info_sex.setText("男");
				} else if (userInfo.getSex().equals("0")) {
					user_info_sex.setText("女");
				}
				foonum = (TextView) findViewById(R.id.foonum);
				fansnum = (TextView) findViewById(R.id.fansnum);
				tag = (TextView) findViewById(R.id.tag);
				foonum.setText(userInfo.getFooNum());
				fansnum.setText(userInfo.getFansNum());
				// A tag that is null or the literal text anyType{} shows 无 instead.
				if (userInfo.getTag() != null
						&& !userInfo.getTag().equals("anyType{}")) {
					tag.setText(userInfo.getTag());
				} else {
					tag.setText("无");
				}
				address = (TextView) findViewById(R.id.address);
				address.setText(userInfo.getAddress());

				// The avatar is fetched by the uid in the profile, not by FUID.
				getHead(userInfo.getUid());

				footxt = (TextView) findViewById(R.id.footxt);

				// This also decides what the next click on foo does. The two branches give the
				// button its following look (取 消, black text on while_btn) or its not-following
				// look (关 注, white text on login_btn). postFollow and deleteFollow reuse the same
				// styles.
				fooSwich = userInfo.isFoo();
				if (fooSwich) {
					Log.v(TAG, "取消");

					foo.setBackgroundResource(R.drawable.while_btn);
					footxt.setTextColor(Color.BLACK);
					footxt.setText("取 消");

				} else {
					Log.v(TAG, "关注");
					foo.setBackgroundResource(R.drawable.login_btn);
					footxt.setTextColor(Color.WHITE);
					footxt.setText("关 注");
				}
				// foo becomes clickable only once the profile has loaded, so fooSwich and footxt
				// are set before any follow call reads them.
				foo.setOnClickListener(this);

			}

			else if (param[0].toString().equals("sendMsg")) {
				Log.v(TAG, "发送结果 : " + param[1].toString());
				// Only "1" counts as sent; any other value shows the failure toast.
				if (param[1].toString().equals("1")) {
					Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Sends a PostFollow call for (ps.getUID(), FUID) and waits on the calling thread, which onClick
	 * keeps off the main thread; the answer is shown on the main thread. A reply of "0" means
	 * failure; anything else switches the button to the following state. IOException and
	 * XmlPullParserException show the failure toast, and the button stays as it was.
	 */
	public void postFollow() {
		// 提交更新关注资料
		String postFollow = "PostFollow";
		// Used only as the SOAP action; the request itself goes to URL.
		String path = "http://" + Constant.url + ":" + Constant.port + "/"
				+ postFollow;
		System.out.println("rpc-------------");
		SoapObject rpc = new SoapObject(NAMESPACE, postFollow);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// Makes ksoap2 encode the properties the way an ASP.NET service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		rpc.addProperty("UID", ps.getUID());// 本用戶
		rpc.addProperty("fID", FUID);// 好友
		Log.v(TAG, "UID : " + ps.getUID());
		Log.v(TAG, "fID : " + FUID);
		HttpTransportSE ht = new HttpTransportSE(URL);
		ht.debug = true;

		try {
			ht.call(path, envelope);
			// The first property of the response body is the value the code checks.
			final SoapObject result = (SoapObject) envelope.bodyIn;
			Log.v(TAG, "result : " + result.getProperty(0).toString());
			// The toast and the button change touch views, so they run on the main thread.
			runOnUiThread(new Runnable() {
				public void run() {
					// 如果返回0则表示不成功
					if (result.getProperty(0).toString().equals("0")) {
						Toast.makeText(FriendDetailActivity.this, "关注失败",
								Toast.LENGTH_SHORT).show();
					} else {
						Log.v(TAG, result.getProperty(0).toString());
						Toast.makeText(FriendDetailActivity.this, "已经关注",
								Toast.LENGTH_SHORT).show();
						// 按钮切换为取消关注
						fooSwich = true;
						foo.setBackgroundResource(R.drawable.while_btn);
						footxt.setTextColor(Color.BLACK);
						footxt.setText("取 消");

					}
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			failed("关注失败");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			failed("关注失败");
		}

	}

	/**
	 * Mirrors postFollow but calls DeleteFollow. A reply other than "0" sets fooSwich to false and
	 * gives the button its not-following look. Any exception, not only I/O or parse errors, shows
	 * the failure toast and leaves the state as it was.
	 */
	private void deleteFollow() {
		// 提交更新关注资料
		String deleteFollow = "DeleteFollow";
		String path = "http://" + Constant.url + ":" + Constant.port + "/"
				+ deleteFollow;
		System.out.println("rpc-------------");
		SoapObject rpc = new SoapObject(NAMESPACE, deleteFollow);
		System.out.println("rpc " + rpc);
		rpc.addProperty("UID", ps.getUID());// 本用戶
		rpc.addProperty("fID", FUID);// 好友
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(URL);
		ht.debug = true;

		try {
			ht.call(path, envelope);
			final SoapObject result = (SoapObject) envelope.bodyIn;

			System.out.println("result" + result.getProperty(0).toString());

			runOnUiThread(new Runnable() {
				public void run() {
					// 如果返回0则表示不成功
					if (result.getProperty(0).toString().equals("0")) {
						Toast.makeText(FriendDetailActivity.this, "取消关注失败",
								Toast.LENGTH_SHORT).show();
					} else {
						Log.v(TAG, result.getProperty(0).toString());
						Toast.makeText(FriendDetailActivity.this, "已经取消关注",
								Toast.LENGTH_SHORT).show();
						// 按钮切换为关注
						fooSwich = false;
						foo.setBackgroundResource(R.drawable.login_btn);
						footxt.setTextColor(Color.WHITE);
						footxt.setText("关 注");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			failed("取消关注失败");
		}

	}

	private void getHead(String uid) {
		// 往端上取好友的头像
		final String filePath = "http://" + Constant.url + "/data/uploads/avatar/"
				+ uid + "/big.jpg";

		new Thread() {
			public void run() {
				// When getImageStream returns null, try-with-resources skips the close and
				// decodeStream returns null, so the picture stays as it was.
				try (InputStream in = getImageStream(filePath)) {
					final Bitmap bm = BitmapFactory.decodeStream(in);
					if (bm != null) {
						// head.post hands the bitmap to the main thread, where views may be
						// changed.
						head.post(new Runnable() {
							public void run() {
								head.setImageBitmap(bm);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Waits at most 5000 ms to connect. Any status other than 200 disconnects and gives null, which
	 * getHead treats as no picture; the caller closes the stream it gets.
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200)
			return conn.getInputStream();
		conn.disconnect();
		return null;
	}

	/** Shows a failed follow or unfollow on the main thread. */
	private void failed(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(FriendDetailActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		MainService.removeActivity(this);
		Log.i(TAG, "[ACTIVITY] onDestroy");
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		if (v == foo) {
			// fooSwich decides the action, so it must match what the button shows. The call
			// blocks, so it runs off the main thread.
			new Thread() {
				public void run() {
					if (fooSwich) {
						deleteFollow();
					} else
						postFollow();
				}
			}.start();
		}

		if (v == btn_weibod_left) {
			finish();
		}

		if (v == friend_detail_getweibo) {

			Intent i = new Intent(this, SNSFriendDetailShowWeibo.class);
			// The friend id is passed through the target's static field, so it must be set before
			// startActivity.
			SNSFriendDetailShowWeibo.FUID = FUID;
			startActivity(i);
			Log.v(TAG, "SNSFriendDetailShowWeibo");
		}

		if (v == friend_detail_send_msg) {
			// 私信
			Log.v(TAG, "send_msg");
			// A fresh EditText for each dialog. The positive button reads it when pressed, and
			// SEND_MSG refuses an empty text.
			medittext = new EditText(this);
			new AlertDialog.Builder(this)
					.setTitle("请输入")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(medittext)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Log.v(TAG, "ok");
									Log.v(TAG, "medittext : "
											+ medittext.getText().toString());

									msgContext = medittext.getText()
											.toString();
									SEND_MSG(msgContext);
								}
							}).setNegativeButton("取消", null).show();

		}

	}

	/**
	 * The dialog is shown before the empty check, so in the empty case it appears and is dismissed
	 * at once. Otherwise it stays up until refresh dismisses it.
	 */
	private void SEND_MSG(String content) {
		progressdialog = new ProgressDialog(this);
		progressdialog.setTitle("请稍等...");
		progressdialog.setMessage("正在发送");
		progressdialog.show();

		if (content.equals("")) {
			Toast.makeText(this, "对不起,请不要发送空消息", Toast.LENGTH_SHORT).show();
			progressdialog.dismiss();
		} else {

			Map<String, Object> taskParams = new HashMap<String, Object>();
			Task task = new Task(Task.FD_SEND_MSG, taskParams);
			taskParams.put("fduid", FUID);
			taskParams.put("comtent", content);
			MainService.newTask(task);
		}

	}

	@Override
	protected void onResume() {
		Log.i(TAG, "[ACTIVITY] onResume");
		// Re-registers on resume unless MainService reports an entry for SNSHomeActivity. onPause
		// removed it, so without this step a resumed screen stays unregistered.
		if (!MainService.chakActivity("SNSHomeActivity"))
			MainService.addActivity(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "[ACTIVITY] onPause");
		MainService.removeActivity(this);
		super.onPause();
	}
}
