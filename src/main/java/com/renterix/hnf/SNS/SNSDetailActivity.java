/*
 * Shows the post held in the static status field: avatar, name, text, time, source, an optional
 * picture and, for a forward, the original post with its own optional picture. Its buttons pass
 * values on by setting static fields of the next screen and then starting it, so no intent extras
 * are used. status must be set before this screen is started, since init reads it at once.
 */
package com.renterix.hnf.SNS;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renterix.hnf.R;
import com.renterix.hnf.SNS.entity.Status;
import com.renterix.hnf.cache.ImageLoader;
import com.renterix.hnf.util.Constant;

/**
 * 微博正文: the caller sets the static status before starting this screen.
 */
public class SNSDetailActivity extends Activity implements OnClickListener {
	private static final String TAG = "SNSDetailActivity";
	/**
	 * The post to show, set by the opening screen before start.
	 */
	public static Status status;

	private Button btn_weibod_left; // 返回
	private Button btn_weibodetail_comment; // 评论
	private Button btn_weibodetail_redirect; // 转发
	private LinearLayout ly_profile_info; // 作者
	private ImageView iv_user_image;
	private TextView txt_profile_name;
	private TextView txt_weibo_message;
	private ImageView img_weibo_img;
	private LinearLayout ly_weibo_redirect; // 转发的原微博
	private TextView txt_weibo_r_msg;
	private ImageView img_weibo_r_img;
	private TextView txt_weibo_time;
	private TextView txt_weibo_from;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibodetail);
		Drawable drawable = getResources().getDrawable(R.drawable.bgColor);
		getWindow().setBackgroundDrawable(drawable);
		init();
	}

	public void init() {
		// Created first because every picture below, including the avatar, is loaded through it.
		mImageLoader = new ImageLoader(this);
		btn_weibod_left = (Button) findViewById(R.id.btn_weibod_left);
		btn_weibodetail_comment = (Button) findViewById(R.id.btn_weibodetail_comment);
		btn_weibodetail_redirect = (Button) findViewById(R.id.btn_weibodetail_redirect);
		ly_profile_info = (LinearLayout) findViewById(R.id.ly_profile_info);
		iv_user_image = (ImageView) findViewById(R.id.iv_user_image);
		txt_profile_name = (TextView) findViewById(R.id.txt_profile_name);
		txt_weibo_message = (TextView) findViewById(R.id.txt_weibo_message);
		img_weibo_img = (ImageView) findViewById(R.id.img_weibo_img);
		ly_weibo_redirect = (LinearLayout) findViewById(R.id.ly_weibo_redirect);
		txt_weibo_r_msg = (TextView) findViewById(R.id.txt_weibo_r_msg);
		img_weibo_r_img = (ImageView) findViewById(R.id.img_weibo_r_img);
		txt_weibo_time = (TextView) findViewById(R.id.txt_weibo_time);
		txt_weibo_from = (TextView) findViewById(R.id.txt_weibo_from);

		btn_weibod_left.setOnClickListener(this);
		btn_weibodetail_comment.setOnClickListener(this);
		btn_weibodetail_redirect.setOnClickListener(this);
		ly_profile_info.setOnClickListener(this);

		Log.v(TAG, "微博ID " + status.getWeiboID());
		// 作者头像, 与列表相同的中图
		String headFilePath = "http://" + Constant.url
				+ "/data/uploads/avatar/" + status.getUID() + "/middle.jpg";
		mImageLoader.DisplayImage(headFilePath, iv_user_image, false);
		txt_profile_name.setText(status.getUname());
		txt_weibo_message.setText(status.getContent());
		txt_weibo_time.setText(status.getCtime());
		txt_weibo_from.setText("来自:" + status.getFrom());

		// A null picture URL and an empty one are treated alike. GONE, unlike INVISIBLE, also
		// frees the space in the layout.
		if (status.getPicURL() != null && !status.getPicURL().equals("")) {
			img_weibo_img.setVisibility(View.VISIBLE);
			mImageLoader.DisplayImage(status.getPicURL(), img_weibo_img, false);
		} else {
			img_weibo_img.setVisibility(View.GONE);
		}

		// 转发的微博: tuid "0" means the post is not a forward
		if (status.getTuid() != null && !status.getTuid().equals("0")) {
			ly_weibo_redirect.setVisibility(View.VISIBLE);
			txt_weibo_r_msg.setText("@" + status.getTuname() + ":"
					+ status.getTcontent());
			if (status.getTpicURL() != null && !status.getTpicURL().equals("")) {
				img_weibo_r_img.setVisibility(View.VISIBLE);
				mImageLoader.DisplayImage(status.getTpicURL(), img_weibo_r_img,
						false);
			} else {
				img_weibo_r_img.setVisibility(View.GONE);
			}
		} else {
			ly_weibo_redirect.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Separate ifs rather than else-if; each clicked view matches at most one of them.
		if (v == btn_weibod_left) {
			finish();
		}
		// 评论列表
		if (v == btn_weibodetail_comment) {
			// SNSCommentActivity reads these statics when it starts, so they must be set before
			// startActivity.
			SNSCommentActivity.WEIBO_ID = status.getWeiboID();
			SNSCommentActivity.REPLY_UID = status.getUID();
			startActivity(new Intent(this, SNSCommentActivity.class));
		}
		// 转发: a forward carries no picture of its own
		if (v == btn_weibodetail_redirect) {
			NewWeiboActivity.SEND_TYPE = 2;
			// The forwarded post is named by its author's UID and its post ID. The "0" image
			// fields match the placeholder MainService's SHARE_SEND_WEIBO sends.
			NewWeiboActivity.transpond_uid = status.getUID();
			NewWeiboActivity.transpond_id = status.getWeiboID();
			NewWeiboActivity.image_id = "0";
			NewWeiboActivity.imagename = "0";
			NewWeiboActivity.imagepath = "0";
			startActivity(new Intent(this, NewWeiboActivity.class));
		}
		// 作者详情
		if (v == ly_profile_info) {
			// FriendDetailActivity reads FUID when it starts, so it is set first.
			FriendDetailActivity.FUID = status.getUID();
			startActivity(new Intent(this, FriendDetailActivity.class));
		}
	}
}
