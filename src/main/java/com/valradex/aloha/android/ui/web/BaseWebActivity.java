/*
 * Activity that shows one page in an AlohaWebView, taking the address from the url intent extra.
 * initViews binds the web view and the no-network panel, and initData installs a WebViewClient and
 * starts the load. A load error shows the panel; its reload button runs loadUrlStart again and its
 * settings link goes to NetWorkSetting. progressChanged and onPageFinished are empty hooks that
 * subclasses may fill.
 */
package com.valradex.aloha.android.ui.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.valradex.aloha.android.ui.base.TitleBarActivity;
import com.valradex.aloha.android.ui.web.webinterface.WebProgressChanged;
import com.valradex.aloha.android.ui.web.webinterface.WebViewLoadFinished;
import com.valradex.aloha.framework.util.NetWorkSetting;
import com.goomooinfo.aloha.R;

/**
 * WebView的长按事件要去掉
 *
 */
public class BaseWebActivity extends TitleBarActivity implements WebProgressChanged, WebViewLoadFinished {

    /**
     * Address to load; onCreate sets it to the empty string when the intent has no url extra.
     */
    protected String m_strUrl;
    protected AlohaWebView mAlohaWebView;
    private Context mContext;
    private View no_net;
    private Button wifi_reload_bt;
    private TextView wifi_check_settings;

    private static final String TAG = "BaseWebActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // Read before super.onCreate, so the address is already set when the base activity starts.
        Intent data = getIntent();
        if (data != null) {
            m_strUrl = data.getStringExtra("url");
        }
        if (m_strUrl == null) {
            m_strUrl = "";
        }
        super.onCreate(savedInstanceState);
    }



    @Override
    public void progressChanged(int pro) {

    }

    /**
     * Goes through AlohaWebView.loadUrl, so each load gets a fresh time parameter.
     */
    public void loadUrl() {
        if (m_strUrl != null) {
            mAlohaWebView.loadUrl(m_strUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity instead of stepping back through the page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    // 返回事件处理
    private void back() {
        finish();
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must hold an AlohaWebView with this id plus the three no-network views,
        // otherwise the casts and the later listener calls fail.
        mAlohaWebView = (AlohaWebView) findViewById(R.id.activity_web_content);

        no_net = findViewById(R.id.no_net);
        wifi_reload_bt = (Button) findViewById(R.id.wifi_reload_bt);
        wifi_check_settings = (TextView) findViewById(R.id.wifi_check_settings);
    }

    @Override
    protected void initData() {
        super.initData();
        WebSettings settings = mAlohaWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mAlohaWebView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matches by substring anywhere in the URL. tel: goes to ACTION_VIEW, and a
                // missing handler is ignored; .apk links go to the system through ACTION_VIEW.
                // Anything else loads in this view with a time parameter. Returning true means
                // WebView never loads the link on its own.
                if (url.indexOf("tel:") >= 0) {
                    Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else if (url.indexOf(".apk") >= 0) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the no-network panel; the reload button is the way back from here.
                loadUrlFail();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onDataLoadFinished runs before the view is shown again and scrolled back to the
                // top.
                onDataLoadFinished();
                mAlohaWebView.setVisibility(View.VISIBLE);
                mAlohaWebView.scrollTo(0, 0);
            }
        });
        loadUrl();
    }

    @Override
    protected void setListener() {
        mAlohaWebView.setWebProgressChanged(this);
        // Returning true consumes long presses, so the WebView's own long-press handling never
        // runs.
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

    @Override
    public void onClick(View view) {

    }

    private void loadUrlFail() {
        no_net.setVisibility(View.VISIBLE);
    }

    /**
     * Reload path: it hides the panel and keeps the view invisible until onPageFinished shows it.
     * It then reloads and sets the scroll to y=1, which onPageFinished resets to 0.
     */
    protected void loadUrlStart() {
        if (mAlohaWebView != null) {
            onDataLoadStart(true);
            no_net.setVisibility(View.GONE);
            mAlohaWebView.setVisibility(View.INVISIBLE);
            mAlohaWebView.setWebProgressChanged(this);
            loadUrl();
            mAlohaWebView.scrollTo(0, 1);
        }
    }
}
