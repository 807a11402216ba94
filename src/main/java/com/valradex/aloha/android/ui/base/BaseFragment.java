/*
 * Wraps each subclass layout in a shared frame that also holds a progress view. onCreateView
 * inflates `fragment_base` once, places the `getContentLayoutId()` layout in `content_fl`, and on
 * later calls reuses the same root after detaching it from its old parent. onActivityCreated runs
 * `initViews` and `setListener`, shows the progress view with content hidden on a fresh start,
 * then calls `initData`. Both response callbacks end the loading state, and onDestroy cancels the
 * requests queued through `executeRequest`.
 */
package com.valradex.aloha.android.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.valradex.aloha.android.AlohaApplication;
import com.valradex.aloha.framework.network.BaseResponse;
import com.valradex.aloha.framework.network.IDataloadListener;
import com.valradex.aloha.framework.network.IResponseHandler;
import com.valradex.aloha.framework.network.RequestManager;
import com.goomooinfo.aloha.R;

/**
 * 基类栈
 * 
 * 尽可能不要实与现逻辑, 只能写公共的
 * 
 */

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener, IDataloadListener, IResponseHandler {

	// 根视图
	protected ViewGroup mRootView;
	// 主内容区域
	protected ViewGroup mContentFL;
	protected View mContentView;
	// 等待视图
	protected View mProgressbar;

	protected AlohaApplication mApplication;
	protected LayoutInflater mInflater;
	protected FragmentActivity mActivity;

	/** layout */
	protected abstract void initViews();

	/** 数据加载 */
	protected abstract void initData();

	protected abstract void setListener();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		setListener();

		// Only a fresh creation forces the loading state. With a saved state, the progress view is
		// not touched here.
		if (savedInstanceState == null) {
			onDataLoadStart(false);
		}

		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mApplication = AlohaApplication.getInstance();
		mActivity = getActivity();
		mInflater = inflater;

		// `mRootView` outlives `onDestroyView`, so a recreated view reuses the same hierarchy and
		// `getContentLayoutId()` is inflated only once.
		if (mRootView == null) {
			mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_base,
					container, false);

			mContentFL = (ViewGroup) easyFindViewById(R.id.content_fl);
			// Inflated with a null parent, so it is given MATCH_PARENT FrameLayout params before
			// being added to `mContentFL`.
			mContentView = inflater.inflate(getContentLayoutId(), null);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mContentView.setLayoutParams(lp);
			mContentFL.addView(mContentView);
			mProgressbar = easyFindViewById(R.id.progressbar_ll);
		} else {
			// The kept root must leave its previous parent, or returning it for the new container
			// would fail when it is attached.
			ViewParent parent = mRootView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mRootView);
			}
		}

		return mRootView;
	}

	protected abstract int getContentLayoutId();

	@SuppressWarnings("unchecked")
	protected <T extends View> T easyFindViewById(int id) {
		// Returns null until onCreateView has built the root, so it cannot be used earlier.
		return (T) ((mRootView == null) ? null : mRootView.findViewById(id));
	}

	@Override
	public void onDataLoadStart(boolean isShowContent) {
		// When `isShowContent` is false the content becomes INVISIBLE rather than GONE, so it
		// keeps its layout space under the progress view.
		mProgressbar.setVisibility(View.VISIBLE);
		if (isShowContent) {
			mContentFL.setVisibility(View.VISIBLE);
		} else {
			mContentFL.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDataLoadFinished() {
		mProgressbar.setVisibility(View.GONE);
		mContentFL.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RequestManager.cancelAll(this);
	}

	protected void executeRequest(Request request) {
		RequestManager.addRequest(request, this);
	}

	/**
	 * Success and failure both end the loading state, so subclasses that override these should
	 * call super or hide the progress view themselves.
	 */
	@Override
	public void handleFailureResponse(String msg) {
		onDataLoadFinished();
	}

	@Override
	public void handleSuccessResponse(BaseResponse response) {
		onDataLoadFinished();
	}

	public boolean canFinish() {
		return true;
	}

}
