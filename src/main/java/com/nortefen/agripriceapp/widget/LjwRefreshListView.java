/*
 * Adds a pull-down refresh header to a ListView. The header is hidden above the first row by a
 * negative top padding equal to its measured height, and onScroll tracks the first visible row so
 * that only drags at the top of the list count. onTouchEvent turns the drag into a state and a
 * header padding, and changeHeaderViewByState shows the matching arrow, spinner and text. Letting
 * go far enough calls the listener, and the header stays shown until onRefreshComplete or
 * UpdateListView is called.
 */
package com.nortefen.agripriceapp.widget;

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

import com.nortefen.agripriceapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 带下拉刷新头部的ListView：列表在顶部时下拉超过头部高度并松开，调用OnRefreshListener.onRefresh()
 */
public class LjwRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	// 手指移动距离与头部移动距离的比例
	private static final int RATIO = 3;

	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private int headContentHeight;
	private int startY;
	private int firstItemIndex;
	/**
	 * True once a drag has been anchored at the top of the list; every ACTION_UP clears it.
	 */
	private boolean isRecored;
	/**
	 * Starts at DONE, with the header hidden; while REFRESHING, moves are ignored until
	 * onRefreshComplete runs.
	 */
	private int state = DONE;
	private OnRefreshListener refreshListener;

	public LjwRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public LjwRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring with no constraints gives the header's natural height before any layout pass,
		// and both the hiding padding and the release threshold need it.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// This view registers itself as its own scroll listener, so another scroll listener set
		// later would stop firstItemIndex from updating.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int tempY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstItemIndex == 0) {
				isRecored = true;
				startY = tempY;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Covers a drag that began mid-list and scrolled up to the top, so tracking starts
			// where the top was reached.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = tempY;
			}
			if (state != REFRESHING && isRecored) {
				// With a 60 px header, a 90 px drag gives pull 30, PULL_To_REFRESH and padding
				// -30, while a 180 px drag gives pull 60, RELEASE_To_REFRESH and padding 0.
				int pull = (tempY - startY) / RATIO;
				if (pull <= 0) {
					state = DONE;
				} else if (pull >= headContentHeight) {
					state = RELEASE_To_REFRESH;
				} else {
					state = PULL_To_REFRESH;
				}
				changeHeaderViewByState();
				// For DONE, changeHeaderViewByState has already set the hiding padding, so it is
				// not overwritten here.
				if (state != DONE)
					headView.setPadding(0, pull - headContentHeight, 0, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (state == PULL_To_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
			} else if (state == RELEASE_To_REFRESH) {
				// The REFRESHING branch sets padding 0, so the header stays fully shown while the
				// listener works.
				state = REFRESHING;
				changeHeaderViewByState();
				if (refreshListener != null)
					refreshListener.onRefresh();
			}
			isRecored = false;
			break;
		}
		// Every event still reaches the ListView, so normal scrolling keeps working during a pull.
		return super.onTouchEvent(event);
	}

	// 根据状态改变头部显示
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("松开刷新");
			break;
		case PULL_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉刷新");
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText("正在刷新...");
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉刷新");
			break;
		}
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	// 刷新完成：收起头部并记录更新时间
	public void onRefreshComplete() {
		// Until this runs, the state stays REFRESHING and no new pull is handled.
		state = DONE;
		lastUpdatedTextView.setText("最近更新:"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		changeHeaderViewByState();
	}

	// 加载一页数据后更新头部
	public void UpdateListView() {
		onRefreshComplete();
	}
}
