/*
 * Shows today's ranking of uploaded step counts and opens a friend's details when a row is tapped.
 * init creates marqueeHandler on the UI thread and then starts MyThread. MyThread calls the
 * UserRank SOAP method with the user's UID from PedometerSettings. It turns each returned item
 * into a Rank holding uid, uname and steps, then posts the list to the handler. The handler builds
 * the list view with a header row.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renterix.hnf.R;
import com.renterix.hnf.SNS.adpter.RankAdapter;
import com.renterix.hnf.SNS.entity.Rank;
import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.util.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DialogActivity extends Activity implements IWeiboActivity,
		AdapterView.OnItemClickListener {
	private static final String TAG = "DialogActivity";
	private Button back;
	private ListView listview;

	/**
	 * Set by the handler from the thread's message. onItemClick reads it, shifted by one for the
	 * header.
	 */
	List<Rank> list;
	PedometerSettings ps;

	Handler marqueeHandler;
	RankAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog);

		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		// Alpha 0 makes the layout's background fully transparent.
		ll.getBackground().setAlpha(0);// 0~255透明度值

		init();
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void init() {
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogActivity.this.finish();
			}
		});
		// Must be set before MyThread starts, because run reads the UID from it.
		ps = new PedometerSettings(this);
		Drawable bg = getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(bg);

		// Created on the UI thread, so handleMessage can touch views. It must exist before the
		// thread starts, because the thread posts to it.
		marqueeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The failure path sends a message with no obj, so a null list means the call
				// failed.
				list = (List) msg.obj;
				if (list != null) {
					addAdaper(list);
				} else {
					addAdaper(null);
					Toast.makeText(DialogActivity.this, "没有获取数据,请重试", Toast.LENGTH_SHORT).show();
				}
			}
		};

		MyThread mt = new MyThread();
		mt.start();

	}

	/**
	 * Each call adds another header row. The header is added before setAdapter, which older
	 * ListView versions require.
	 */
	@SuppressWarnings("deprecation")
	private void addAdaper(List<Rank> list) {

		adapter = new RankAdapter(this, list);
		listview = (ListView) findViewById(R.id.listview);

		TextView header = new TextView(this);
		header.setText("今日运动上传排行榜");
		header.setTextSize(20);

		header.setTextColor(Color.parseColor("#000000"));
		listview.addHeaderView(header);

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.v(TAG, position + "");
		// position 0 is the header view
		if (position < 1) {
			return;
		}
		
		Intent i = new Intent(this, FriendDetailActivity.class);
		// With the header at position 0, a tap on position 3 opens the entry at list index 2. The
		// UID is handed over through the static field rather than the intent.
		FriendDetailActivity.FUID = list.get(position-1).getUid();
		startActivity(i);
	}

	/**
	 * Runs the SOAP call off the main thread, because Android forbids network access there.
	 */
	private class MyThread extends Thread {

		@Override
		public void run() {

			Message msg = new Message();

			final String METHOD_NAME = "UserRank";
			// The SOAP action is the service base address plus the method name, so the action and
			// the endpoint share Constant.url and Constant.port.
			final String SOAP_ACTION = "http://" + Constant.url + ":"
					+ Constant.port + "/" + METHOD_NAME;

			List<Rank> list = new ArrayList<Rank>();
			
			System.out.println("rpc-------------");
			SoapObject rpc = new SoapObject("http://tempuri.org/", METHOD_NAME); // 创建rpc
			System.out.println("rpc " + rpc);
			rpc.addProperty("UID", ps.getUID());
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11); // 创建SoapSerializationEnvelope，用来传输对象
			envelope.bodyOut = rpc;
			// Makes ksoap2 encode the request the way ASP.NET .asmx services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);

			HttpTransportSE ht = new HttpTransportSE("http://" + Constant.url
					+ ":" + Constant.port + "/WebService.asmx");
			ht.debug = true;

			try {

				// 调用Webservice
				ht.call(SOAP_ACTION, envelope);

				SoapObject result = (SoapObject) envelope.getResponse();

				// The list is posted for a non-null response. On IOException or
				// XmlPullParserException an empty message is sent, which shows the failure.
				if (result != null) {
					for (int i = 0; i < result.getPropertyCount(); i++) {
						Rank entity = new Rank();
						// Each child of the response is itself an object with uid, uname and steps
						// properties, read as text. A response with 3 children yields 3 Rank
						// entries, in response order.
						SoapObject f = (SoapObject) result.getProperty(i);
						entity.setUid(f.getProperty("uid").toString());
						entity.setUname(f.getProperty("uname").toString());
						entity.setSteps(f.getProperty("steps").toString());

						Log.v(TAG, "entity:" + entity.toString());
						list.add(entity);
					}
					msg.obj = list;
					marqueeHandler.sendMessage(msg);
				}

			} catch (IOException e) {
				e.printStackTrace();
				marqueeHandler.sendMessage(msg);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				marqueeHandler.sendMessage(msg);
			}

		}

	}
}
