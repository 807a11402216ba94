/*
 * Shows a web page in a CustomWebView inside a pull-to-refresh frame and lets callers run
 * JavaScript in it through a JsBridge. onCreateView reads the page address and the pull-refresh
 * flag from the fragment arguments, then starts the first load and the logo progress animation.
 * The same stored url is loaded again by a pull gesture, by reload(), and by becoming visible when
 * pulling is disabled. Before onCreateView runs, the JavaScript calls and reload() do nothing,
 * because their null checks fail.
 */
package com.ralsario.app.yuesao.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsario.app.yuesao.android.ui.bridge.FragmentCallback;
import com.ralsario.app.yuesao.android.ui.bridge.JsBridge;
import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;
import com.ralsario.app.yuesao.android.ui.widget.RalsarioLogoProgressBar;
import com.ralsario.jz.ayi.fragment.EmptyFragment;
import com.yuesao.yuesao58.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class CustomFragment extends EmptyFragment implements FragmentCallback, CustomWebView.OnDrawListener {
    private static final String TAG = CustomFragment.class.getSimpleName();
    private View rootView;
    CustomWebView webView;
    private RalsarioLogoProgressBar logoProgressBar;
    /**
     * Stays "" when no arguments were supplied, and is reused for every later reload.
     */
    String url = "";
    private FragmentCallback bridge;
    private PtrClassicFrameLayout pullRefreshLayout;
    /**
     * Fixed once in onCreateView; it decides both whether the frame accepts pulls and whether
     * becoming visible reloads the page.
     */
    private boolean canPullRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(com.qihoo360.replugin.c.a).inflate(com.yuesao.yuesao58.R.layout.fragment_webview, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("loadurl");
            canPullRefresh = arguments.getBoolean("canPullRefresh",false);
        }
        logoProgressBar = (RalsarioLogoProgressBar) rootView.findViewById(com.yuesao.yuesao58.R.id.pb);
        webView = (CustomWebView) rootView.findViewById(com.yuesao.yuesao58.R.id.custom_webview);
        webView.init(getActivity());
        webView.setDjLogoProgressBar(logoProgressBar);
        webView.loadUrl(url);
        logoProgressBar.startInitAnimation(800);
        webView.setOnDrawListener(this);
        pullRefreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_web_view_frame);
        // The key joins the class name and the url's hash, so each url keeps its own last-update
        // time in the header.
        pullRefreshLayout.setLastUpdateTimeKey(getClass().getName()+url.hashCode());
        pullRefreshLayout.setPtrHandler(new PtrHandler()
        {
        	// The pull check uses webView rather than the content view passed in, so a pull starts
        	// only when the page is scrolled to its top.
        	@Override
        	public final boolean checkCanDoRefresh (PtrFrameLayout frame, View content, View header)
        	{
        		// 是否允许刷新
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
        	}

        	/**
        	 * 下拉刷新时会回调此方法
        	 */
        	@Override
        	public final void onRefreshBegin(PtrFrameLayout frame)
        	{
        		// A pull refresh loads the same url again; it does not read new arguments.
        		if (webView != null)
        		{
        			webView.loadUrl(url);
        		}
        	}
        });
        webView.setPtrClassicFrameLayout(pullRefreshLayout);
        // When pulling is off, the frame is disabled and pull-to-refresh mode is cleared, so only
        // reload() refreshes the page.
        if(!canPullRefresh){
        	pullRefreshLayout.setEnabled(false);
        	pullRefreshLayout.setPullToRefresh(false);
        }else{
        	pullRefreshLayout.setEnabled(true);
        	pullRefreshLayout.setPullToRefresh(true);
        }
        // Created last, so the JavaScript calls below only take effect once the view exists.
        bridge = new JsBridge(webView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
        	// With pull refresh on, showing the fragment does not reload; the user refreshes by
        	// pulling.
        	if(!canPullRefresh){
        		// This can run before onCreateView; reload then does nothing because webView is
        		// still null.
        		reload();
        	}
           
        }
    }

    @Override
    public final void callJs(String method) {
        if (bridge != null) {
            bridge.callJs(method);
        }
    }

    @Override
    public final void callJsWithObject(String method, Object data) {
        if (bridge != null) {
            bridge.callJsWithObject(method, data);
        }
    }

    @Override
    public final void callJsWithString(String method, String data) {
        if (bridge != null) {
            bridge.callJsWithString(method, data);
        }
    }

    /**
     * The cast holds because onCreateView only ever assigns a JsBridge to bridge.
     */
    public final void executeJs(String js) {
        if (bridge != null) {
            ((JsBridge) bridge).executeJs(js);
        }
    }

    public final void reload() {
        // logoProgressBar is set in the same onCreateView pass as webView, so a non-null webView
        // means the bar can replay its 800 animation.
        if (webView != null) {
            webView.loadUrl(url);
            logoProgressBar.reloadAnim(800);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
