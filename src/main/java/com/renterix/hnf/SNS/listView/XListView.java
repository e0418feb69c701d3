/*
 * Adds pull-down refresh and pull-up or tap load-more to a ListView by resizing two extra rows.
 * onTouchEvent turns each finger move, divided by OFFSET_RADIO, into header height or footer
 * bottom margin. On release it decides from those sizes whether to call the listener, while
 * setHeaderHeight and setFooterPull pick the hint state from the size. mPullRefreshing and
 * mPullLoading hold the header open or the spinner on until the owner calls stopRefresh() or
 * stopLoadMore(), and they block repeat callbacks meanwhile.
 */
package com.renterix.hnf.SNS.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renterix.hnf.R;

/**
 * A ListView with pull-to-refresh. Its header (layout xlistview_header) is a real, unclickable
 * header row, so adapter positions start at 1. The header is 0 high until the user pulls down at
 * the top; letting go with more than its content showing calls onRefresh and keeps the content
 * showing until stopRefresh(). With pull-load enabled a footer (xlistview_footer) follows the
 * rows; tapping it, or pulling up at the bottom past 50 px and letting go, calls onLoadMore, and
 * it shows a spinner until stopLoadMore(). Neither callback runs again while its load is on.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * E.g. a 90 px finger move changes the header height by (int) (90 / 1.8) = 50 px; moves under
	 * 1.8 px truncate to 0 and are lost.
	 */
	private static final float OFFSET_RADIO = 1.8f;// 手指移动距离与视图变化之比
	/**
	 * Footer bottom margin, in px, beyond which a release loads more and the hint shows the ready
	 * text.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Shared by header and footer: NORMAL shows the pull hint, READY the release hint, LOADING the
	 * spinner.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private IXListViewListener mListener;
	/**
	 * Raw screen Y of the last event seen; -1 means no drag is under way.
	 */
	private float mLastY = -1;

	private View mHeaderView;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Header height at which its content fully shows; a release above it starts a refresh, and the
	 * header is held at it while refreshing.
	 */
	private int mHeaderContentHeight;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/**
	 * Current footer bottom margin in px; never negative.
	 */
	private int mFooterPull = 0;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Keeps addFooterView to one call however often pull-load is toggled.
	 */
	private boolean mFooterAdded = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.xlistview_header, null);
		// ListView measures a row 0 high as if it had no height, so the pull sets the inner part's
		mHeaderView = header.findViewById(R.id.xlistview_header_content);
		// Read from the first child's layout height, so that child needs a fixed height in the
		// layout, not a WRAP_CONTENT or MATCH_PARENT constant.
		mHeaderContentHeight = ((ViewGroup) mHeaderView).getChildAt(0).getLayoutParams().height;
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// Added with selectable false, so the header row takes no item clicks.
		addHeaderView(header, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		// Inflated with no parent, the footer keeps no layout params of its own, so list-row
		// params are set here.
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// A tap runs the same guarded start as a pull, so taps are ignored while pull-load is off
		// or a load is already running.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * Shows (true) or hides the footer; it is added as a footer row the first time it is shown.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable && !mFooterAdded) {
			addFooterView(mFooterView, null, false);
			mFooterAdded = true;
		}
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Clearing the flag first lets setHeaderHeight(0) also reset the hint to the normal
			// state.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** Text shown after the header's "last updated" label. */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// a row or the footer may have taken the down event, so the first event seen starts the drag
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Current header height; a positive value means the header is partly pulled, so upward
			// moves may shrink it again.
			int shown = mHeaderView.getLayoutParams().height;
			// Pull-down is taken only with row 0 showing and either the header already open or the
			// finger moving down (positive deltaY).
			if (getFirstVisiblePosition() == 0 && (shown > 0 || deltaY > 0)) {
				setHeaderHeight(shown + (int) (deltaY / OFFSET_RADIO));
				// Pins the list at its top so the growing header is not scrolled away.
				setSelection(0);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// The footer pull grows on upward moves: deltaY -36 adds (int) (36 / 1.8) = 20 px
				// to mFooterPull. getCount() - 1 is the footer's own position.
				setFooterPull(mFooterPull - (int) (deltaY / OFFSET_RADIO));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ends the drag so the next gesture starts fresh from its first event.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Only a release past the content height starts a refresh, and never a second one
				// while one runs.
				if (!mPullRefreshing && mHeaderView.getLayoutParams().height > mHeaderContentHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListener != null)
						mListener.onRefresh();
				}
				// Snaps the header open to its content while refreshing and closed otherwise; it
				// stays open across further drags until stopRefresh().
				setHeaderHeight(mPullRefreshing ? mHeaderContentHeight : 0);
			}
			if (mFooterPull > 0) {
				// E.g. a 60 px margin loads more, while a 40 px one only springs back.
				if (mFooterPull > PULL_LOAD_MORE_DELTA)
					startLoadMore();
				setFooterPull(0);
			}
			break;
		}
		// Always passed on, so normal scrolling, flings and row clicks still work during a pull.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Both a tap and a pull end here, so this guard alone keeps onLoadMore from repeating.
		if (!mEnablePullLoad || mPullLoading)
			return;
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null)
			mListener.onLoadMore();
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamps at 0 so an upward drag cannot give a negative height.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
		// While refreshing, the loading display must stay, so size changes leave the hint alone.
		if (!mPullRefreshing)
			setHeaderState(lp.height > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		// The arrow turns half a circle once a release would refresh.
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
				: state == STATE_LOADING ? R.string.xlistview_header_hint_loading
						: R.string.xlistview_header_hint_normal);
	}

	private void setFooterPull(int pull) {
		mFooterPull = Math.max(0, pull);
		// The cast needs the footer content's parent to be a LinearLayout; the bottom margin adds
		// empty space under the content and stretches the footer row.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = mFooterPull;
		mFooterContent.setLayoutParams(lp);
		if (!mPullLoading)
			setFooterState(mFooterPull > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		// Loading keeps the normal text, but the hint is hidden then.
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}
}
