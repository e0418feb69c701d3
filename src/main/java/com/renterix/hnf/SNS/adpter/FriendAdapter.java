/*
 * Binds a list of Friend to rows built from friend_item_template. A Holder kept in each row's tag
 * lets recycled rows skip findViewById. A null list counts as empty. The avatar is requested from
 * ImageLoader by a URL made from Constant.url and the friend's fdUID.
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
import com.renterix.hnf.SNS.entity.Friend;
import com.renterix.hnf.cache.ImageLoader;
import com.renterix.hnf.util.Constant;

import java.util.List;

/**
 * Rows of the followed-friends list: avatar, name and a sex icon.
 */
public class FriendAdapter extends BaseAdapter {
	/**
	 * One loader per adapter, shared by all rows.
	 */
	private ImageLoader mImageLoader;
	private Context context;
	private List<Friend> list;

	private static class Holder {
		ImageView friend_head_imageView;
		TextView uname;
		ImageView sex;
	}

	public FriendAdapter(Context context, List<Friend> list) {
		this.context = context;
		this.list = list;
		mImageLoader = new ImageLoader(context);
	}

	/**
	 * Replaces the list reference only; the list view shows the new data after
	 * notifyDataSetChanged is called.
	 */
	public void setList(List<Friend> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// With a null list the view asks for no rows, so getView never reads it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list == null ? null : list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The id is just the position, so it changes when the list changes.
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when there is no recycled view to reuse; otherwise the Holder
		// saved in its tag is used.
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.friend_item_template, null);
			holder.friend_head_imageView = (ImageView) view
					.findViewById(R.id.friend_head_imageView);
			holder.uname = (TextView) view.findViewById(R.id.uname);
			holder.sex = (ImageView) view.findViewById(R.id.imageview);
			view.setTag(holder);
		} else
			holder = (Holder) view.getTag();

		// Every field is set on each call, so a recycled row never shows the previous friend's
		// name, icon or avatar.
		Friend friend = list.get(pos);
		holder.uname.setText(friend.getFdName());
		// Only "1" shows the male icon, as in the nearby-people list.
		holder.sex.setImageResource("1".equals(friend.getSex()) ? R.drawable.user_info_male
				: R.drawable.user_info_female);
		// Avatar URL is built from the friend's id, using the middle size image like the feed.
		String headFilePath = "http://" + Constant.url
				+ "/data/uploads/avatar/" + friend.getFdUID() + "/middle.jpg";
		mImageLoader.DisplayImage(headFilePath, holder.friend_head_imageView, false);
		return view;
	}
}
