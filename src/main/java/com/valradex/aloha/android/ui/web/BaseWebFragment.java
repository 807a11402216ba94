/*
 * Abstract fragment version of the web screen: subclasses supply the address through getLoadUrl,
 * and the fragment loads it into an AlohaWebView. onCreateView gives the activity to the shared
 * CommonJSObject. enableWebViewScroll only reaches the view if it is called before initViews.
 * Unlike the activity, it reports loading finished from progress above 60, and only tel: links
 * leave the view.
 */
package com.valradex.aloha.android.ui.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.valradex.aloha.android.ui.base.BaseFragment;
import com.valradex.aloha.android.ui.web.jsobject.CommonJSObject;
import com.valradex.aloha.android.ui.web.webinterface.WebProgressChanged;
import com.valradex.aloha.android.ui.web.webinterface.WebViewLoadFinished;
import com.valradex.aloha.framework.util.NetWorkSetting;
import com.goomooinfo.aloha.R;

public abstract class BaseWebFragment extends BaseFragment implements WebProgressChanged, WebViewLoadFinished {
    protected View no_net;
    protected AlohaWebView mAlohaWebView;
    private Button wifi_reload_bt;
    private TextView wifi_check_settings;
    private Context mContext;
    /**
     * Defaults to true, so the web view scrolls itself unless this is turned off; initViews copies
     * the value once.
     */
    private boolean enableScroll = true;

    /**
     * Called twice per load, once for the empty check and once for the address; null or empty
     * skips the load.
     */
    public abstract String getLoadUrl();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Set before the base class's onCreateView runs.
        CommonJSObject.instance().setActivity(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    public void onClick(View v) {

    }


    @Override
    protected final int getContentLayoutId() {
        return R.layout.fragment_base_web;
    }

    public void loadUrl() {
        if (!TextUtils.isEmpty(getLoadUrl())) {
            mAlohaWebView.loadUrl(getLoadUrl());
        }
    }

    /**
     * Reload path: it hides the panel and keeps the view invisible until onPageFinished shows it.
     * It then reloads and sets the scroll to y=1, which onPageFinished resets to 0.
     */
    protected void loadUrlStart() {
        if (mAlohaWebView != null) {
            onDataLoadStart(false);
            no_net.setVisibility(View.GONE);
            mAlohaWebView.setVisibility(View.INVISIBLE);
            mAlohaWebView.setWebProgressChanged(this);
            loadUrl();
            mAlohaWebView.scrollTo(0, 1);
        }
    }


    @Override
    public void progressChanged(int pro) {
        // Any value above 60 counts as finished, so 61 and each later update call
        // onDataLoadFinished, which can happen several times per load.
        if(pro>60){
            onDataLoadFinished();
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    public void enableWebViewScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    protected void initViews() {
        mAlohaWebView = (AlohaWebView) easyFindViewById(R.id.fragment_base_web_content);

        no_net =  easyFindViewById(R.id.no_net);
        wifi_reload_bt = (Button)  easyFindViewById(R.id.wifi_reload_bt);
        wifi_check_settings = (TextView)  easyFindViewById(R.id.wifi_check_settings);
        // onMeasure reads this flag, and a later enableWebViewScroll only changes the field here,
        // not the view.
        mAlohaWebView.enableScroll(enableScroll);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        WebSettings settings = mAlohaWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        mAlohaWebView.setWebViewClient(new WebViewClient() {

            // Only URLs containing tel: leave the view, going to ACTION_VIEW with a missing
            // handler ignored. All others load here with a time parameter, and returning true
            // keeps WebView from loading them itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.indexOf("tel:") < 0) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                    }
                }
                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadUrlFail();
            }

            // Shows the view hidden by loadUrlStart and resets its scroll to the top;
            // onDataLoadFinished comes from progressChanged instead.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mAlohaWebView.setVisibility(View.VISIBLE);
                mAlohaWebView.scrollTo(0, 0);
            }
        });
        loadUrl();
    }

    @Override
    protected void setListener() {
        mAlohaWebView.getSettings().setJavaScriptEnabled(true);
        mAlohaWebView.setWebProgressChanged(this);
        mAlohaWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        wifi_reload_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUrlStart();
            }
        });
        wifi_check_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetWorkSetting.setNetworkMethod(mContext);
            }
        });
    }

    /**
     * Shown by onReceivedError; in this class only loadUrlStart hides it again.
     */
    private void loadUrlFail() {
        no_net.setVisibility(View.VISIBLE);
    }


}
