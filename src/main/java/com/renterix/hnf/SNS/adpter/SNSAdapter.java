/*
 * Binds a feed of status posts to recycled rows. Each row shows author, text, source, repost and
 * comment counts, time, an optional picture, an optional forwarded post and the author's avatar.
 * Every image goes through ImageLoader, and its third argument equals the busy flag set with
 * setFlagBusy. Because rows are reused, each optional part is set visible or gone on every call.
 * Otherwise a recycled row would keep the previous post's picture or forwarded block.
 */
package com.renterix.hnf.SNS.adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renterix.hnf.R;
import com.renterix.hnf.SNS.entity.Status;
import com.renterix.hnf.cache.ImageLoader;
import com.renterix.hnf.util.Constant;

import java.util.List;

public class SNSAdapter extends BaseAdapter {

	private static final String TAG = "SNSAdapter";

	/**
	 * Passed as the third DisplayImage argument for each image in a row; only setFlagBusy changes
	 * it.
	 */
	private boolean mBusy = false;
	private List<Status> list;
	private Context context;
	private ImageLoader mImageLoader;

	private static class Holder {
		TextView txt_wb_item_uname;
		TextView txt_wb_item_content;
		TextView txt_wb_item_from;
		TextView txt_wb_item_redirect;
		TextView txt_wb_item_comment;
		TextView txt_wb_item_time;

		ImageView img_wb_item_head;
		ImageView img_wb_item_content_pic;

		/**
		 * These three views show the forwarded post and sit inside lyt_wb_item_sublayout, which is
		 * hidden as a whole when there is none.
		 */
		ImageView img_wb_item_content_subpic;
		TextView txt_wb_item_tuname;
		TextView txt_wb_item_subcontent;

		LinearLayout lyt_wb_item_sublayout;

	}

	public SNSAdapter(Context context, List<Status> statusList) {
		this.list = statusList;
		this.context = context;
		mImageLoader = new ImageLoader(context);
	}

	public void setFlagBusy(boolean busyFlag) {
		mBusy = busyFlag;
	}

	public void setList(List<Status> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list == null ? null : list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The post number string is parsed as the id, so it must be numeric. A null or non-numeric
		// value makes parseLong throw NumberFormatException, and unlike getCount there is no
		// null-list check.
		return Long.parseLong(list.get(pos).getWeiboNum());
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.wb_item_template, null);
			holder = new Holder();
			holder.txt_wb_item_uname = (TextView) view
					.findViewById(R.id.txt_wb_item_uname);
			holder.txt_wb_item_content = (TextView) view
					.findViewById(R.id.txt_wb_item_content);
			holder.txt_wb_item_from = (TextView) view
					.findViewById(R.id.txt_wb_item_from);
			holder.txt_wb_item_redirect = (TextView) view
					.findViewById(R.id.txt_wb_item_redirect);
			holder.txt_wb_item_comment = (TextView) view
					.findViewById(R.id.txt_wb_item_comment);
			holder.txt_wb_item_time = (TextView) view
					.findViewById(R.id.txt_wb_item_time);

			holder.img_wb_item_content_subpic = (ImageView) view
					.findViewById(R.id.img_wb_item_content_subpic);
			holder.img_wb_item_head = (ImageView) view
					.findViewById(R.id.img_wb_item_head);
			holder.img_wb_item_content_pic = (ImageView) view
					.findViewById(R.id.img_wb_item_content_pic);
			holder.lyt_wb_item_sublayout = (LinearLayout) view
					.findViewById(R.id.lyt_wb_item_sublayout);
			holder.txt_wb_item_subcontent = (TextView) view
					.findViewById(R.id.txt_wb_item_subcontent);
			holder.txt_wb_item_tuname = (TextView) view
					.findViewById(R.id.txt_wb_item_tuname);
			// Stored so a later call with this view reuses the lookups instead of repeating
			// findViewById.
			view.setTag(holder);
		} else
			holder = (Holder) view.getTag();

		Status status = list.get(pos);

		holder.txt_wb_item_redirect.setText(status.getTranspondCount());
		holder.txt_wb_item_comment.setText(status.getCommentCount());
		holder.txt_wb_item_time.setText(status.getcTimeSpan());

		holder.txt_wb_item_uname.setText(status.getUname());
		holder.txt_wb_item_content.setText(status.getContent());
		holder.txt_wb_item_from.setText("来自:" + status.getFrom());

		// A null or empty picture URL hides the picture view. A non-empty one shows it and starts
		// a load.
		if (status.getPicURL() != null && !status.getPicURL().equals("")) {
			holder.img_wb_item_content_pic.setVisibility(ImageView.VISIBLE);

			if (!mBusy)
				mImageLoader.DisplayImage(status.getPicURL(),
						holder.img_wb_item_content_pic, false);
			else
				mImageLoader.DisplayImage(status.getPicURL(),
						holder.img_wb_item_content_pic, true);
		} else
			holder.img_wb_item_content_pic.setVisibility(ImageView.GONE);

		// A tuid of null or "0" means no forwarded post and hides the sub layout. Any other tuid,
		// such as "17", shows it and prefixes the forwarded author's name with "@".
		if (status.getTuid() != null && !status.getTuid().equals("0")) {
			holder.lyt_wb_item_sublayout.setVisibility(LinearLayout.VISIBLE);
			holder.txt_wb_item_tuname.setText("@" + status.getTuname());

			// The forwarded picture follows the same rule as the main one: empty or null hides the
			// view, otherwise it is shown and loaded.
			if (status.getTpicURL() != null
					&& !status.getTpicURL().equals("")) {
				Log.v(TAG, "有转发图片 : " + status.getTpicURL());
				Log.v(TAG, "通过转发图片检测,创建转发图片");
				holder.img_wb_item_content_subpic.setVisibility(ImageView.VISIBLE);

				if (!mBusy)
					mImageLoader.DisplayImage(status.getTpicURL(),
							holder.img_wb_item_content_subpic, false);
				else
					mImageLoader.DisplayImage(status.getTpicURL(),
							holder.img_wb_item_content_subpic, true);
			} else
				holder.img_wb_item_content_subpic.setVisibility(ImageView.GONE);
		} else
			holder.lyt_wb_item_sublayout.setVisibility(LinearLayout.GONE);

		// Only set when a forwarded post exists. Otherwise the old text on a recycled row stays,
		// but it is inside the hidden sub layout.
		if (status.getTuid() != null && !status.getTuid().equals("0"))
			holder.txt_wb_item_subcontent.setText(status.getTcontent());

		holder.img_wb_item_head.setVisibility(ImageView.VISIBLE);
		// Same avatar path scheme as the other adapters, but with the middle.jpg size.
		String headFilePath = "http://" + Constant.url
				+ "/data/uploads/avatar/" + status.getUID() + "/middle.jpg";
		if (!mBusy)
			mImageLoader
					.DisplayImage(headFilePath, holder.img_wb_item_head, false);
		else {
			mImageLoader.DisplayImage(headFilePath,
					holder.img_wb_item_head, true);
		}
		return view;
	}
}
