/*
 * Builds the rows of a step ranking: a 1-based place, the user name, the step count and an avatar
 * image. Rows are recycled through a Holder kept in the view tag. The shared holder field is
 * overwritten on every getView call. setList swaps the backing list, and a null list yields zero
 * rows.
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
import com.renterix.hnf.SNS.entity.Rank;
import com.renterix.hnf.cache.ImageLoader;
import com.renterix.hnf.util.Constant;

import java.util.List;

public class RankAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "FriendAdapter";

	private boolean mBusy = false;
	private ImageLoader mImageLoader;
	private Context context;
	private List<Rank> list;
	/**
	 * Replaced on each getView call, so it only refers to the row currently being bound.
	 */
	private Holder holder;

	private static class Holder {
		ImageView friend_head_imageView;
		TextView txt_friend_item_uname;
		TextView steps;
		TextView pos;
	}

	public RankAdapter(Context context, List<Rank> list) {
		this.context = context;
		this.list = list;
		mImageLoader = new ImageLoader(context);
	}

	public void setList(List<Rank> list) {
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
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		final Rank entity = list.get(pos);
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.rank_item_template, null);

			holder.friend_head_imageView = (ImageView) view
					.findViewById(R.id.friend_head_imageView);
			holder.txt_friend_item_uname = (TextView) view
					.findViewById(R.id.uname);
			holder.steps = (TextView) view.findViewById(R.id.steps);
			holder.pos = (TextView) view.findViewById(R.id.pos);
			// Keeping the Holder in the tag lets a recycled row skip the findViewById lookups.
			view.setTag(holder);
		} else
			holder = (Holder) view.getTag();

		// pos + 1 is added as ints before any string joins, so position 0 shows "1" followed by
		// two spaces.
		holder.pos.setText(pos + 1 + "" + "  ");
		holder.txt_friend_item_uname.setText(entity.getUname());
		String headFilePath = "http://" + Constant.url
				+ "/data/uploads/avatar/" + entity.getUid() + "/big.jpg";
		// Step count followed by the Chinese character for "steps".
		holder.steps.setText(entity.getSteps() + "步");
		if (!mBusy)
			mImageLoader.DisplayImage(headFilePath,
					holder.friend_head_imageView, false);
		else {
			mImageLoader.DisplayImage(headFilePath,
					holder.friend_head_imageView, false);
		}
		return view;
	}

}
