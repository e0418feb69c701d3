/*
 * Lists the comments of a post. Each Comment becomes one row of comment_item_template with user
 * name, time span and content. Every getView call inflates a new row and builds a new holder; the
 * recycled view passed in is not used.
 */
package com.renterix.hnf.SNS.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renterix.hnf.R;
import com.renterix.hnf.SNS.entity.Comment;

import java.util.List;

public class SNSCommentAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> commentList;

	public SNSCommentAdapter(Context context, List<Comment> commentList) {
		this.commentList = commentList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows. getView still assumes a non-null list and a valid
		// position.
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public Object getItem(int pos) {
		return commentList == null ? null : commentList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids follow list order rather than the comment itself.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		CommentHolder holder = new CommentHolder();

		Comment comment = commentList.get(pos);

		View view = LayoutInflater.from(context).inflate(
				R.layout.comment_item_template, null);
		holder.txt_comment_item_uname = (TextView) view
				.findViewById(R.id.txt_comment_item_uname);
		holder.txt_comment_item_time = (TextView) view
				.findViewById(R.id.txt_comment_item_time);
		holder.txt_comment_item_content = (TextView) view
				.findViewById(R.id.txt_comment_item_content);

		holder.txt_comment_item_uname.setText(comment.getUname());
		holder.txt_comment_item_time.setText(comment.getCTimeSpan());
		holder.txt_comment_item_content.setText(comment.getContent());

		return view;
	}

	/**
	 * Only groups the lookups made within one getView call; it is never attached to the view.
	 */
	private static class CommentHolder {
		TextView txt_comment_item_uname;
		TextView txt_comment_item_time;
		TextView txt_comment_item_content;

	}

}
