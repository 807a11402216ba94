/*
 * Measures how long the VR pages take to load in the web view under different cache settings. Each
 * of the four URLs is loaded repeatsPerUrl times for each entry of cacheTypes, one at a time:
 * loadNextUrl applies the WebSettings and pre-cache switch and queues the URL, a worker thread
 * takes URLs from urlQueue and loads them on the UI thread, and onPageLoaded adds the time to
 * loadTimes and queues the next one. An empty string in the queue stops the worker, which then
 * logs the average time per URL.
 */
package com.ralsario.app.yuesao.android.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ralsario.app.yuesao.android.ui.web.init.AppInitializer;
import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;
import com.ralsario.app.yuesao.android.ui.widget.RalsarioLogoProgressBar;
import com.ralsario.app.yuesao.services.ServerUrls;
import com.valradex.aloha.android.ui.base.TitleBarActivity;
import com.valradex.aloha.framework.util.LogUtil;
import com.yuesao.yuesao58.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 用于测试使用预缓存功能获取VR页面的速度：
 */
public class TestVRActivity extends TitleBarActivity implements CustomWebView.WebLoadListener {

    private static final String TAG = TestVRActivity.class.getSimpleName();


    private RalsarioLogoProgressBar progressBar;
    CustomWebView webView;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        progressBar = (RalsarioLogoProgressBar) easyFindViewById(R.id.pb);
        webView = (CustomWebView) easyFindViewById(R.id.custom_webview);
        webView.init(this);
        webView.setDjLogoProgressBar(progressBar);
    }

    @Override
    protected void initData() {
        super.initData();
        onDataLoadFinished();

        // The listener is set before the first URL is queued, so the first load is reported too.
        webView.setWebLoadListener(this);

        loadNextUrl();

        // The worker blocks on take, and a new URL is queued only after the previous page reports
        // loaded, so loads never overlap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final String url = urlQueue.take();

                        // The empty string is the stop marker, put by loadNextUrl after the last
                        // run or by onDestroy.
                        if (TextUtils.isEmpty(url)) {
                            break;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(url);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.w(TAG, "Exception=" + e.getMessage());
                    }
                }
                LogUtil.w(TAG, "end load");

                // Each total is divided by repeatsPerUrl, the number of loads queued for each URL
                // and type pair; e.g. a total of 60000 gives 1200.
                for (Map.Entry<String, Long> entry : loadTimes.entrySet()) {
                    long total = entry.getValue();
                    long avg = total / repeatsPerUrl;
                    LogUtil.e(TAG, "url=" + entry.getKey() + "平均时间为：" + avg);
                }

            }
        }).start();

    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The empty string ends the worker thread, as when every load has finished.
        urlQueue.offer("");
    }

    BlockingQueue<String> urlQueue = new LinkedBlockingQueue<>();
    private int urlIndex = 0;
    /**
     * Loads queued per URL and cache type; also the divisor for the averages.
     */
    int repeatsPerUrl = 50;//重复加载的url次数
    private String[] urls = new String[]{ServerUrls.VR_URL_1, ServerUrls.VR_URL_2, ServerUrls.VR_URL_3, ServerUrls.VR_URL_4};
    /**
     * Each value picks a case in the switch of loadNextUrl, and successive runs alternate between
     * the entries.
     */
    private int[] cacheTypes = new int[]{0, 2};

    private void loadNextUrl() {
        try {
            int cacheTypeSize = cacheTypes.length;
            int urlSize = urls.length;
            // With the values here all runs are done once urlIndex reaches 4 × 50 × 2 = 400, and
            // the stop marker is queued.
            if (this.urlIndex >= urlSize * repeatsPerUrl * cacheTypeSize) {//追加空字符串，标记加载完毕
                urlQueue.put("");
            } else {
                // The cache type alternates every step and the URL moves on every cacheTypeSize ×
                // repeatsPerUrl steps. Example: urlIndex 5 gives type 5 % 2 = 1, cache type 2, URL
                // 5 / 100 = 0; urlIndex 100 reaches the second URL.
                int type = urlIndex % cacheTypeSize;
                int urlSerial = urlIndex / (cacheTypeSize * repeatsPerUrl);

                //切换websetting
                int cacheType = cacheTypes[type];

                LogUtil.e(TAG, "切换websetting，type = " + cacheType);
                // Settings are switched when the URL is queued, before the worker posts the load.
                WebSettings settings = webView.getSettings();
                settings.setSupportZoom(false);
                settings.setBuiltInZoomControls(false);
                settings.setJavaScriptEnabled(true);
                // Each case pairs a WebView cache mode with turning AppInitializer's pre-cache on
                // or off; with cacheTypes {0, 2} the default branch and case 2 are the ones
                // chosen.
                switch (cacheType) {
                    case 1:
                        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//有缓存加载缓存，没缓存加载网络
                        AppInitializer.enablePreCache();
                        break;
                    case 2:
                        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
                        AppInitializer.disablePreCache();
                        break;
                    case 3:
                        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//有缓存加载缓存，没缓存加载网络
                        AppInitializer.disablePreCache();
                        break;
                    default:
                        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
                        AppInitializer.enablePreCache();
                        break;
                }

                StringBuilder builder = new StringBuilder(urls[urlSerial]);
                if (builder.indexOf("?") < 0) {
                    builder.append("?");
                } else {
                    builder.append("&");
                }
                // The type parameter gives each URL and cache-type pair its own URL string.
                builder.append("type=").append(cacheType);

                LogUtil.e(TAG, "新增url任务 = " + builder);

                urlQueue.put(builder.toString());
                urlIndex++;
            }
        } catch (Exception e) {
        }
    }

    HashMap<String, Long> loadTimes = new HashMap<>();

    @Override
    public final void onPageLoaded(String url, long loadTime) {
        // The first load of a URL stores its time; later loads add to the running total.
        Long total = loadTimes.get(url);
        if (total == null) {
            loadTimes.put(url, loadTime);
        } else {
            loadTimes.put(url, (total + loadTime));
        }
        LogUtil.e(TAG, "url=" + url + "加载时间=" + loadTime);
        // Queuing the next URL from the load callback is what chains the runs one after another.
        loadNextUrl();
    }
}
