/*
 * Shows the messages of one conversation as list rows. Each row's layout depends on whether the
 * sender name equals the user name held in PedometerSettings. getCount and getItem accept a null
 * list, but getView indexes the list directly. Every getView call inflates a fresh row and ignores
 * the recycled view passed in.
 */
package com.renterix.hnf.SNS.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renterix.hnf.R;
import com.renterix.hnf.SNS.entity.MsgDetail;
import com.renterix.hnf.preferences.PedometerSettings;

import java.util.List;

public class MsgDetailAdapter extends BaseAdapter {

	private Context context;
	private List<MsgDetail> msgDetail;
	/**
	 * Built once from the constructor's context and read in getView for the current user's name.
	 */
	private PedometerSettings ps;

	/**
	 * Groups the three text views looked up for one row; a new one is made per call and never
	 * stored on the view.
	 */
	private static class msgDetailHolder {
		TextView txt_msg_detail_item_uname;
		TextView txt_msg_detail_item_time;
		TextView txt_msg_detail_detail_item_content;
	}

	public MsgDetailAdapter(Context context, List<MsgDetail> msgDetail) {
		this.context = context;
		this.msgDetail = msgDetail;
		ps = new PedometerSettings(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a row.
		return msgDetail == null ? 0 : msgDetail.size();
	}

	@Override
	public Object getItem(int pos) {
		return msgDetail == null ? null : msgDetail.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		msgDetailHolder holder = new msgDetailHolder();
		View view = null;
		MsgDetail msg = msgDetail.get(pos);
		// The sender name must be non-null because equals is called on it. A match picks the
		// from_to layout; anything else picks the from layout.
		if (msg.getFdName().equals(ps.getUName())) {
			view = LayoutInflater.from(context).inflate(
					R.layout.msg_detail_item_template_from_to, null);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.msg_detail_item_template_from, null);
		}
		// Both layouts must define these three ids, because the lookups are the same for either
		// one.
		holder.txt_msg_detail_item_uname = (TextView) view
				.findViewById(R.id.txt_msg_detail_item_uname);
		holder.txt_msg_detail_item_time = (TextView) view
				.findViewById(R.id.txt_msg_detail_item_time);
		holder.txt_msg_detail_detail_item_content = (TextView) view
				.findViewById(R.id.txt_msg_detail_item_content);

		holder.txt_msg_detail_item_uname.setText(msg.getFdName());
		holder.txt_msg_detail_item_time.setText(msg.getCTimeSpan());
		holder.txt_msg_detail_detail_item_content.setText(msg.getContent());

		return view;
	}

}
