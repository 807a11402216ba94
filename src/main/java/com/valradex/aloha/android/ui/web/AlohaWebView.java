package com.valradex.aloha.android.ui.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valradex.aloha.android.ui.web.cache.WebRequestCache;
import com.valradex.aloha.android.ui.web.cache.WebRequestCallBack;
import com.valradex.aloha.android.ui.web.jsobject.CommonJSObject;
import com.valradex.aloha.android.ui.web.webinterface.Js2javaCallBack;
import com.valradex.aloha.android.ui.web.webinterface.WebProgressChanged;
import com.valradex.aloha.framework.network.BaseNetworkConstants;
import com.valradex.aloha.framework.network.UrlDecorator;
import com.valradex.aloha.framework.util.LogUtil;

import java.util.Date;

public class AlohaWebView extends WebView implements WebRequestCallBack,
        Js2javaCallBack {

    private static final String TAG = "AlohaWebView";

    /**
     * True from init until the first page reaches 100 percent progress; while it is true, network
     * images stay blocked.
     */
    private boolean blockLoadingNetworkImage;

    /**
     * Optional listener; onProgressChanged checks it for null, so it may be left unset.
     */
    private WebProgressChanged webProgressChanged;

    /**
     * Read only by onMeasure; false, the default, makes the view measure to its full content
     * height instead of scrolling itself.
     */
    private boolean enableScroll;

    // 当前页面地址，在 UI 线程上记下，供 js2java（运行在 JavaBridge 线程）判断来源
    private volatile String pageUrl;

    /**
     * Both constructors end in init, so views built in code and views inflated from XML get the
     * same settings, client and script interface.
     */
    public AlohaWebView(Context context) {
        super(context);
        init();
    }

    public AlohaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void init() {
        WebSettings mWebSettings = this.getSettings();

        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setDefaultTextEncodingName("UTF-8");

        //H5 cache
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        setFocusable(true);
        requestFocusFromTouch();
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabasePath(this.getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        // Images from the network start blocked; onProgressChanged lifts the block at 100 percent.
        mWebSettings.setBlockNetworkImage(true);

        blockLoadingNetworkImage = true;

        setWebChromeClient(new WebChromeClient() {
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimated size, e.g. an estimate of 1,000,000 bytes yields a
                // quota of 2,000,000.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }

            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                                                 WebStorage.QuotaUpdater quotaUpdater) {
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                pageUrl = view.getUrl();
                if (webProgressChanged != null) {
                    webProgressChanged.progressChanged(newProgress);
                }
                // The flag makes this run once per view, so later page loads never touch the image
                // setting again.
                if (newProgress >= 100 && blockLoadingNetworkImage) {
                    mWebSettings.setBlockNetworkImage(false);
                    blockLoadingNetworkImage = false;
                }
            }
        });
        mWebSettings.setBuiltInZoomControls(false);

        // A script reaches native code by calling h5common.js2java with an object name, which the
        // bridge resolves to the registered CommonJSObject.
        initJsObject();
        addjsObjcet();
    }

    /**
     *  把AlohaWebView 对象暴露给H5,这样h5可以调用AlohaWebView的方法了
     */
    private void initJsObject() {
        this.addJavascriptInterface(this, "h5common");
    }

    public void addjsObjcet() {
        // Each view's init registers the shared instance again under the same name, which replaces
        // the earlier entry in the bridge's map.
        CommonJSObject commonJS = CommonJSObject.instance();
        Js2JavaBridge.getInstance().addjsObject("CommonJSObject", commonJS);
    }

    @JavascriptInterface
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    /**
     * h5调用native方法，参数是json格式的字符串
     * {"object":"CommonJSObject", "menthod":"T1","param":"[3]"}
     */
    public void js2java(String strjson){
        LogUtil.i(TAG, strjson);
        // 只接受本应用页面（H5 服务器或本地缓存文件）的调用
        String url = pageUrl;
        // The slash after the server prefix matters: with prefix P, P/page.html passes but
        // Pother/page.html does not. A null URL, as before the first progress callback, drops the
        // call.
        if (url == null || !(url.startsWith(BaseNetworkConstants.H5_SERVER_URL + "/") || url.startsWith("file://"))) {
            return;
        }
        Js2JavaInvokeInfo invok = new Js2JavaInvokeInfo();
        JsonParser parser = new JsonParser();

        // The JSON must be an object with object and menthod strings; param stays a raw
        // JsonElement, and a missing param key gives null, which selects the no-argument method in
        // the bridge.
        JsonObject object = (JsonObject) parser.parse(strjson);
        JsonElement param = null;
        String strObject = object.get("object").getAsString();
        String strMenthod = object.get("menthod").getAsString();
        param = object.get("param");
        invok.setObject(strObject);
        invok.setMenthod(strMenthod);
        invok.setParam(param);

        // success and fail are optional names of page functions that callBack will call.
        if (object.get("success") != null) {
            invok.setSuccess(object.get("success").getAsString());
        }
        if (object.get("fail") != null) {
            invok.setFail(object.get("fail").getAsString());
        }

        // The bridge reports back through this view's callBack once the method has run, or later
        // when an async method finishes.
        invok.setJs2javaCallBack(this);
        Js2JavaBridge bridge = Js2JavaBridge.getInstance();
        bridge.run(invok);
    }

    @Override
    public void callBack(Js2JavaInvokeInfo invoke, Js2JavaResult result) {
        if(invoke.getFail()!=null&&result.getName().equals("fail")){  //执行失败返回fail
            StringBuffer jsfunction = new StringBuffer();
            jsfunction.append("javascript:");
            jsfunction.append(invoke.getFail());
            jsfunction.append("()");
            loadUrl(jsfunction.toString());
        }
        if(invoke.getSuccess()!=null&&result.getName().equals("success")){ //执行成功
            final StringBuffer jsfunction = new StringBuffer();
            jsfunction.append("javascript:");
            jsfunction.append(invoke.getSuccess());
            jsfunction.append("(");
            if (result.getResult() != null) {
                // 转义为 js 字符串字面量；% 也转义，因为 javascript: 地址会先做 URL 解码
                jsfunction.append(new Gson().toJson(result.getResult().toString()).replace("%", "\\u0025"));
            }
            jsfunction.append(")");
            // main ui
            this.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(jsfunction.toString());
                }
            });

        }
    }

    @Override
    public void loadUrl(String url) {
        if (url.startsWith("javascript:")) { // 回调 js 的语句不能加时间戳
            super.loadUrl(url);
            return;
        }
        //h5的cache优先级比较高，追加一个时间戳
        UrlDecorator urlDecorator = new UrlDecorator(url);
        // The current epoch milliseconds go into the time parameter, so each call produces a
        // distinct URL.
        urlDecorator.add("time", new Date().getTime() + "");
        LogUtil.d(TAG,"loadUrl:"+urlDecorator.toString());
        super.loadUrl(urlDecorator.toString());
    }

    @Override
    public void back(String url, String path) {
        getSettings().setDefaultTextEncodingName("utf-8");
        if (path.contains("http://") || path.contains("https://")) {
            super.loadUrl(path);
        } else if (path.equals("about:blank")) {
            super.loadUrl(path);
        } else {
            super.loadUrl("file://" + path);
        }
    }


    public WebProgressChanged getWebProgressChanged() {
        return webProgressChanged;
    }

    public void setWebProgressChanged(WebProgressChanged webProgressChanged) {
        this.webProgressChanged = webProgressChanged;
    }

    public void enableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When scrolling is off, the height is AT_MOST a huge size, so the view grows to its whole
        // content. MAX_VALUE shifted right by 2 is 536870911, which fits in the size bits a
        // MeasureSpec keeps beside its mode.
        if (enableScroll) {//说是开启滚动的话就调用父类方法
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            //让webview不滚动，使scrollview滚动
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST)
            );
        }
    }


    /**
     *
     * @param strUrl  请求请求URL
     * @param delayTime 自定义缓存时间
     * @param cb    结果回调
     */
    public void loadUrl(String strUrl, long delayTime, WebRequestCallBack cb) {
        // Leaves the WebView untouched: the request goes to WebRequestCache, and cb receives the
        // outcome.
        LogUtil.d(TAG, "loadCacheUrl:" + strUrl);
        WebRequestCache.intance().request(strUrl, cb, delayTime);
    }
}
