/*
 * A ListView that asks a page-load listener for the next page when scrolling stops at the bottom.
 * onScroll records whether the last row is visible and more data exists; onScrollStateChanged
 * then, on idle, raises the page index and calls onPageChanging. A loading footer is shown during
 * a load and removed once the listener reports no more data, until flushPage restores it. The
 * listener must be set before setAdapter, since the footer is only built when one exists.
 */
package com.valradex.aloha.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valradex.aloha.android.ui.listener.OnPageLoadListener;
import com.goomooinfo.aloha.R;

public class ListPageView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = ListPageView.class.getSimpleName();
	private ListAdapter mAdapter;
	private OnPageLoadListener listener;
	public RelativeLayout footerLayout;
	private Boolean canLoad = false;
	private int currentPageIndex = 0;
	private int pageSize = 0;

	private String loadMessage = "数据加载中...";

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setLoadMessage(String loadMessage) {
		this.loadMessage = loadMessage;
	}

	public ListPageView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Replaces any other scroll listener on the list.
		setOnScrollListener(this);
		BuildProgressBar();
		this.mAdapter = adapter;
		super.setAdapter(adapter);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a stop at the end of the list, with data left, triggers a load.
		if (canLoad && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// A visible footer means a page is still loading, which blocks a second request.
			if (listener != null && (footerLayout == null || !footerLayout.isShown())) {
				currentPageIndex++;
				listener.onPageChanging(currentPageIndex, 1);
			}
		}
	}

	/**
	 * 底部数据加载完成后，控制数据加载动画是否显示
	 */
	public void setProggressBarVisible(Boolean show) {
		if (footerLayout != null) {
			if (show) {
				setSelection(getAdapter().getCount());
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				if (listener != null) {
					// Refreshes canLoad so a finished last page ends further requests.
					canLoad = listener.canLoadData();
				}
				if (getFooterViewsCount() != 0 && footerLayout != null
						&& !canLoad) {
					// No more pages: the footer is removed, and flushPage adds it back.
					removeFooterView(footerLayout);
					isFootRemove = true;
				}
				footerLayout.setVisibility(View.GONE);
			}
		}
	}

	public void removeProggressBar() {
		if (footerLayout != null) {
			removeFooterView(footerLayout);
			// With the field cleared, setProggressBarVisible and flushPage do nothing until
			// BuildProgressBar makes a new footer.
			footerLayout = null;
		}
	}

	public void flushPage() {
		if (isFootRemove && footerLayout != null) {
			addFooterView(footerLayout);
			isFootRemove = false;
		}
		setSelection(1);
	}

	private boolean isFootRemove = false;

	public void BuildProgressBar() {
		if (listener != null
				&& (getFooterViewsCount() <= 0 || footerLayout == null)) {
			footerLayout = new RelativeLayout(getContext());
			footerLayout.setGravity(android.view.Gravity.CENTER);
			footerLayout.setPadding(0, 0, 0, 0);
			footerLayout.setBackgroundColor(0x00000000);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View footerView = inflater.inflate(R.layout.page_loading_view, null);
			footerView.setVisibility(View.VISIBLE);
			footerLayout.addView(footerView);
			footerLayout.setVisibility(View.GONE);
			addFooterView(footerLayout);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Reset on each scroll event so canLoad holds only while the last row is on screen: first
		// 10, visible 5, total 15 sums to 15, so the listener is asked.
		canLoad = false;
		if (listener != null && firstVisibleItem + visibleItemCount == totalItemCount) {
			canLoad = listener.canLoadData();
		}
	}

	public void setOnPageLoadListener(OnPageLoadListener listener) {
		this.listener = listener;
	}

	public ListPageView(Context context) {
		super(context);
	}

	private boolean verticalSeekbarSlip = true;

	private boolean isShowBackground=true;

	public boolean isShowBackground() {
		return isShowBackground;
	}

	public void setShowBackground(boolean isShowBackground) {
		this.isShowBackground = isShowBackground;
	}

	public RelativeLayout getFooterLayout() {
		return footerLayout;
	}

	public void setFooterLayout(RelativeLayout footerLayout) {
		this.footerLayout = footerLayout;
	}

}
