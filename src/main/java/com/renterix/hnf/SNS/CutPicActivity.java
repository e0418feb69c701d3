/*
 * Lets the user take or choose a picture, crop it square and upload it Base64-encoded, either as a
 * post attachment or as a head picture. The pick dialog starts the gallery (request 1) or the
 * camera (request 2). Both results go into the system crop activity (request 3). setPicToView then
 * encodes the crop into tp and reveals the upload button. Pressing it sends a Task to MainService
 * chosen by the static SEND_IMG_TYPE. refresh receives the outcome as param[0], shows a toast,
 * passes type-1 details to NewWeiboActivity and closes the activity through mhandler.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renterix.hnf.MainService;
import com.renterix.hnf.R;
import com.renterix.hnf.SNS.bean.Task;
import com.renterix.hnf.util.Base64Coder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CutPicActivity extends Activity implements IWeiboActivity,
		View.OnClickListener {
	private static final String TAG = "CutPicActivity";
	private Button btn_weibod_left;
	private ImageView iv = null;
	private LinearLayout btn = null;
	private LinearLayout cut_pic_upload_btn = null;// 上传
	private String tp = null;
	private ProgressDialog progressdialog;
	// 网络传输图片的类型
	public static int SEND_IMG_TYPE = 0; // 1 微博附图
										 // 2 头像
	public static int OUTPUT_X = 150; // 输出图片宽
	public static int OUTPUT_Y = 150; // 输出图片高

	/**
	 * Message 1 hides the upload progress dialog and message 10010 closes the activity. refresh
	 * posts both of these instead of acting directly.
	 */
	public Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				progressdialog.dismiss();
				break;
			case 10010:
				finish();
				break;
			}
		}
	};
	/**
	 * Holds the camera file size first, then the size of the compressed JPEG once cropping
	 * succeeds. It travels with tp in the task parameters.
	 */
	private long PicLength = 0;
	/**
	 * The cropped bitmap. For type 1 it is handed to NewWeiboActivity after a successful upload.
	 */
	Bitmap photo;

	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "[ACTIVITY] onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cut_pic);
		// Registers with MainService and is removed again in onDestroy.
		MainService.addActivity(this);
		init();
	}

	public void init() {
		// 设置背景
		Drawable myDrawable = getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(myDrawable);
		Log.v(TAG, "init");
		progressdialog = new ProgressDialog(this);
		progressdialog.setTitle("请稍等");
		progressdialog.setMessage("正在上传..");
		btn_weibod_left = (Button) findViewById(R.id.btn_weibod_left);
		btn_weibod_left.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CutPicActivity.this.finish();
			}
		});
		cut_pic_upload_btn = (LinearLayout) findViewById(R.id.cut_pic_upload_btn);
		cut_pic_upload_btn.setOnClickListener(this);
		iv = (ImageView) findViewById(R.id.imageView1);
		// Hidden until setPicToView has a cropped image to show.
		iv.setVisibility(android.view.View.GONE);
		btn = (LinearLayout) findViewById(R.id.cut_pic_btn);
		// Preview clicks reach onClick but match neither branch there, so they do nothing.
		iv.setOnClickListener(this);
		btn.setOnClickListener(this);

	}

	/**
	 * Picks the task by SEND_IMG_TYPE: 1 uploads an attachment and 2 a head picture. Any other
	 * value, including the default 0, sends nothing.
	 */
	public void newTask() {
		switch (SEND_IMG_TYPE) {
		case 1:
			uploadPic(tp);
			break;
		case 2:
			Log.v(TAG, "upHeadPic");
			uploadHeadPic(tp);
			break;
		}
	}

	public void onResume() {
		Log.i(TAG, "[ACTIVITY] onResume");
		super.onResume();
	}

	public void onPause() {
		Log.i(TAG, "[ACTIVITY] onPause");
		super.onPause();
	}

	protected void onStop() {
		Log.i(TAG, "[ACTIVITY] onStop");
		super.onStop();
	}

	protected void onDestroy() {
		Log.i(TAG, "[ACTIVITY] onDestroy");
		MainService.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * For type 1 a null param[0] means failure. Otherwise param[0] is a map whose image_id,
	 * imagename and imagepath entries are copied into NewWeiboActivity. For type 2 only a result
	 * whose text is "1" counts as success. Every path posts 10010, so the activity closes after
	 * the toast.
	 */
	@Override
	public void refresh(Object... param) {
			mhandler.sendEmptyMessage(1);
			progressdialog.dismiss();
			Log.v(TAG,"回调成功");
			Log.v(TAG, "sendIMGtype : " +  SEND_IMG_TYPE);
			switch (SEND_IMG_TYPE) {
			case 1:
				if (param[0] == null) {
					Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "图片上传成功", Toast.LENGTH_SHORT).show();
					if (photo != null) {
						NewWeiboActivity.photo = photo;
					}
					Map<String, String> imgMap = (Map<String, String>) param[0];
					Log.v(TAG, "image_id" + imgMap.get("image_id"));
					Log.v(TAG, "imagename" + imgMap.get("imagename"));
					Log.v(TAG, "imagepath" + imgMap.get("imagepath"));
					NewWeiboActivity.image_id = imgMap.get("image_id");
					NewWeiboActivity.imagename = imgMap.get("imagename");
					NewWeiboActivity.imagepath = imgMap.get("imagepath");
				}
				mhandler.sendEmptyMessage(10010);
				break;
			case 2:
				if (param[0] != null) {
					Log.v(TAG, " h re : " + param[0].toString());
					if (param[0].toString().equals("1")) {
						Toast.makeText(this, "图片上传成功", Toast.LENGTH_SHORT).show();
						Log.v(TAG, param[0].toString());
					} else {
						Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
				}
				mhandler.sendEmptyMessage(10010);
				Log.v(TAG, "头像") ;
				break;
			}
			Log.v(TAG, "这里执行没?");
			mhandler.sendEmptyMessage(10010);
	}

	/**
	 * Shows the progress dialog, which stays up until refresh posts message 1. It then queues a
	 * SEND_IMG task carrying the encoded image and its byte length.
	 */
	private void uploadPic(String tp) {
			progressdialog.show();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("tp", tp);
			params.put("PicLength", PicLength);
			Task task = new Task(Task.SEND_IMG, params);
			MainService.newTask(task);
	}
	private void uploadHeadPic(String tp) {
		progressdialog.show();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("tp", tp);
		params.put("PicLength", PicLength);
		Task task = new Task(Task.SEND_HEAD_IMG, params);
		MainService.newTask(task);
	}
	public void onClick(View v) {
		if (v == btn) {
			ShowPickDialog();
		}
		if (v==cut_pic_upload_btn){
			newTask();
		}
	}

	// 图片操作部分
	private void ShowPickDialog() {
		// The negative button opens the gallery and the positive button opens the camera. Each
		// starts its own request code, which onActivityResult uses to route the result.
		new AlertDialog.Builder(this)
				.setTitle("选择图片...")
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent
										.setDataAndType(
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												"image/*");
								startActivityForResult(intent, 1);
							}
						})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Log.v(TAG, "进入拍照");
						dialog.dismiss();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 下面这句指定调用相机拍照后的照片存储的路径
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"hnfpic.jpg")));
						// The camera writes hnfpic.jpg on external storage. The request-2 branch
						// of onActivityResult reads it back from there, since no image data comes
						// back in the intent.
						startActivityForResult(intent, 2);
					}
				}).show();
	}
	
	/**
	 * Request 1 sends the chosen image's URI to cropping, and request 2 sends the camera file
	 * there. Request 3 decodes the crop. If that throws, the activity closes with a failure toast.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, String.valueOf("requestCode : " + requestCode));
		Log.v(TAG, String.valueOf("resultCode : " + resultCode));

		switch (requestCode) {
		case 1:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case 2:
			Log.v(TAG, "拍照完成");
			// Reads the fixed path given to the camera as EXTRA_OUTPUT. A cancelled shot leaves no
			// new photo, so it does not reach the crop step.
			if (resultCode != RESULT_OK) {
				break;
			}
			File temp = new File(Environment.getExternalStorageDirectory() + "/hnfpic.jpg");
			// The raw file size is only provisional: setPicToView replaces it with the compressed
			// size.
			PicLength = temp.length();
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case 3:
			if (data != null) {
				try {
					setPicToView(data);
				} catch (Exception e) {
					finish();
					Toast.makeText(this, "图片选取失败", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 500 by 500. return-data makes it put
	 * the bitmap into the result extras under "data", which setPicToView reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Log.v(TAG, "拍照完成,进入裁切");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
			Log.v(TAG,"拿到图片");
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// If the crop result has no "data" bitmap, photo is null and compress throws. The
			// request-3 handler catches this and closes the activity.
			photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG quality 60 keeps the upload small. Base64 then turns every 3 bytes into 4
			// characters, so 30,000 bytes become about 40,000 characters of tp.
			photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			PicLength = baos.size();
			Log.v(TAG," length :  " + String.valueOf(PicLength));
			byte[] b = baos.toByteArray();
			tp = new String(Base64Coder.encodeLines(b));
			iv.setBackgroundDrawable(drawable);
			iv.setVisibility(android.view.View.VISIBLE);
			// The upload button only becomes visible here, once tp holds an encoded image.
			cut_pic_upload_btn.setVisibility(View.VISIBLE);
		}

	}



}
