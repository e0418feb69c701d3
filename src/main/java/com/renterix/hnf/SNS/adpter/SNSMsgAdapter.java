/*
 * Lists message conversations. Each Msg row shows the sender name with a count in brackets, the
 * time span, the content and the sender's avatar from the server. Rows are recycled through a
 * Holder stored in the view tag, and one holder field is shared across calls. setList replaces the
 * backing list; a null list gives zero rows. The busy flag becomes the third ImageLoader argument.
 */
package com.renterix.hnf.SNS.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renterix.hnf.R;
import com.renterix.hnf.SNS.entity.Msg;
import com.renterix.hnf.cache.ImageLoader;
import com.renterix.hnf.util.Constant;

import java.util.List;

public class SNSMsgAdapter extends BaseAdapter {
	/**
	 * Package-visible and overwritten on each getView call, so it only refers to the row being
	 * bound at that moment.
	 */
	Holder holder;
	private List<Msg> msgList;
	private Context context;
	private ImageLoader mImageLoader;
	private boolean mBusy = false;

	private static class Holder {
		TextView txt_mail_item_uname;
		TextView txt_mail_item_time;
		TextView txt_mail_item_content;
		ImageView msg_head_imageView;
	}

	public SNSMsgAdapter(Context context, List<Msg> msgList) {
		this.msgList = msgList;
		this.context = context;
		mImageLoader = new ImageLoader(context);
	}

	public void setList(List<Msg> list) {
		this.msgList = list;
	}

	@Override
	public int getCount() {
		return msgList == null ? 0 : msgList.size();
	}

	@Override
	public Object getItem(int pos) {
		return msgList == null ? null : msgList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position is used as the id, so it changes whenever the list is reordered or
		// replaced.
		return pos;
	}

	/**
	 * Stores the busy flag checked before each avatar load in getView: while busy, avatars come
	 * from the cache only.
	 */
	public void setFlagBusy(boolean busy) {
		mBusy = busy;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.msg_list_item_template, null);
			holder.txt_mail_item_uname = (TextView) view
					.findViewById(R.id.txt_mail_item_uname);
			holder.txt_mail_item_time = (TextView) view
					.findViewById(R.id.txt_mail_item_time);
			holder.txt_mail_item_content = (TextView) view
					.findViewById(R.id.txt_mail_item_content);
			holder.msg_head_imageView = (ImageView) view
					.findViewById(R.id.msg_head_imageView);
			// The tag lets a recycled row reuse these four lookups.
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		Msg msg = msgList.get(pos);

		// The count is joined after the name, for example name "abc" with count 3 shows "abc[3]".
		holder.txt_mail_item_uname.setText(msg.getF_NAME() + "[" + msg.getCount() + "]");
		holder.txt_mail_item_time.setText(msg.getcTimeSpan());
		holder.txt_mail_item_content.setText(msg.getCONTENT());

		// Avatar URL from the configured host and the sender's uid, at the middle.jpg size.
		String headFilePath = "http://" + Constant.url
				+ "/data/uploads/avatar/" + msg.getF_UID() + "/middle.jpg";
		// The third DisplayImage argument mirrors mBusy: false when idle, true when busy.
		if (!mBusy)
			mImageLoader
					.DisplayImage(headFilePath, holder.msg_head_imageView, false);
		else {
			mImageLoader
					.DisplayImage(headFilePath, holder.msg_head_imageView, true);
		}
		return view;
	}

}
