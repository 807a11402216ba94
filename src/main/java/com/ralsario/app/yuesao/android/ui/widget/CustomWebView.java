/*
 * Configures a WebView for the app's hybrid pages and controls where each URL goes. Clicked links
 * are split into three groups: the payment scheme, which is handed to reflectively loaded pay
 * helpers; tel: links, which go to the dialer; and ordinary pages, which get query parameters
 * added before loading. Bundled Cordova scripts and local files are served in place of network
 * requests, and load errors switch to a local failure page. init(Activity) must run before
 * loading, because it sets the activity, the failure page URL and both clients. loadUrl records
 * the last real URL in mEffectiveUrl, and reload and the HTTP error check both read it.
 */
package com.ralsario.app.yuesao.android.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsario.app.yuesao.android.AppApplication;
import com.ralsario.app.yuesao.android.ui.activity.JSObject;
import com.ralsario.app.yuesao.android.ui.web.UrlRouter;
import com.ralsario.app.yuesao.android.ui.web.init.AppInitializer;
import com.ralsario.app.yuesao.network.NetworkUtil;
import com.ralsario.jz.replugin.pay.AlipayHelperV2Inf;
import com.ralsario.jz.replugin.pay.IPayResultHandler;
import com.ralsario.jz.replugin.pay.WXPayEntryActivityHelper;
import com.ralsario.jz.replugin.pay.WXPayHelperV2Inf;
import com.valradex.aloha.framework.util.LogUtil;
import com.qihoo360.replugin.c;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

public class CustomWebView extends WebView {
    public static final String TAG = "CustomWebView";
    OnDrawListener onDrawListener;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private WebLoadListener mWebLoadListener;
    private String failedHtml;
    /**
     * Set by each loadUrl call; onPageFinished subtracts it to report the load time in
     * milliseconds.
     */
    private long loadstarttime;
    private long timeout = 25 * 1000; //单位为毫秒
    /**
     * The last URL passed through loadUrl, after rewriting, that is not the failure page; reload
     * and onReceivedHttpError use it.
     */
    private String mEffectiveUrl;
    /**
     * Only its length is used: 15 characters, cut from the front of an asset path in
     * shouldInterceptRequest.
     */
    private static final String LocalFileScheme = "nacodovafile://";
    private static final String LocalSuffixScheme = "#nacodovafile";
    private Activity mActivity;

    private RalsarioLogoProgressBar mDjLogoProgressBar;


    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWebLoadListener(WebLoadListener listener) {
        mWebLoadListener = listener;
    }

    /**
     * The bar is hidden after 10 s even if the page is still loading; the argument must be
     * non-null because it is used at once.
     */
    public void setDjLogoProgressBar(RalsarioLogoProgressBar djLogoProgressBar) {
        mDjLogoProgressBar = djLogoProgressBar;
        mDjLogoProgressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDjLogoProgressBar.setVisibility(GONE);
            }
        }, 10*1000);
    }

    /**
     * 获取到PTRClassicFrame
     */
    public PtrClassicFrameLayout getPtrClassicFrameLayout() {

        return ptrClassicFrameLayout;
    }

    /**
     * 暴露给外部，让webview掌控PTRClassicFrame
     */
    public void setPtrClassicFrameLayout(PtrClassicFrameLayout ptrClassicFrameLayouts) {

        this.ptrClassicFrameLayout = ptrClassicFrameLayouts;

    }

    public CustomWebView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here, so both create the view without a default style
     * attribute.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setOnDrawListener(OnDrawListener listener) {
        this.onDrawListener = listener;
    }

    @SuppressLint("AddJavascriptInterface")
    public void init(Activity activity) {
        mActivity = activity;
        WebSettings webSetting = this.getSettings();
        webSetting.setSupportZoom(false);
        webSetting.setTextZoom(100);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setJavaScriptEnabled(true);
        //设置是否启用缓存
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);//默认开启缓存
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath());//设置缓存路径
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        this.setFocusable(true);
        this.requestFocusFromTouch();
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.requestFocus();
        this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        // Page scripts can call the JSObject methods through the global name JsObject.
        addJavascriptInterface(new JSObject(this, mActivity), "JsObject");

        String userAgent = webSetting.getUserAgentString();
        // The marker is appended only when it is missing, so calling init again does not repeat
        // the suffix.
        if (userAgent.indexOf("cdvsupport") < 0) {
            userAgent += " 58app cdvsupport ";
            webSetting.setUserAgentString(userAgent);
        }

        /**
         * 禁用掉长按的菜单
         */
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes the long press, so the WebView never shows its default
                // menu.
                return true;
            }
        });
        // A file: URL to failed.html; loadUrl compares against this prefix so the failure page
        // never becomes mEffectiveUrl.
        failedHtml = "file:" + c.b.getFilesDir().getAbsolutePath() + File.separator + "failed.html";

        this.setWebViewClient(new WebViewClient() {

            /**
             * 防止加载网页时调起系统浏览器
             */
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ralsario://paysdk?")) {
                    Uri uri = Uri.parse(url);

                    String orderInfo = uri.getQueryParameter("orderinfo");
                    String type = uri.getQueryParameter("type");

                    // A payment link with no orderinfo is consumed and does nothing; the handler
                    // stays null unless the activity implements IPayResultHandler.
                    if (!TextUtils.isEmpty(orderInfo)) {
                        IPayResultHandler payResultHandler = null;
                        if (mActivity instanceof IPayResultHandler) {
                            payResultHandler = (IPayResultHandler) mActivity;
                        }

                        if ("wx".equals(type)) {
                            // The WeChat path passes the result handler through a static field on
                            // the helper class, while Alipay receives it as an argument.
                            WXPayEntryActivityHelper.payResultHandler = payResultHandler;
                            try {
                                // The helper is created by class name; if the class is missing or
                                // the cast fails, the error is printed and the link is still
                                // consumed.
                                Class payClass = Class.forName("com.ralsario.jz.pay.WXPayHelperV2");
                                WXPayHelperV2Inf payHelperV2 = (WXPayHelperV2Inf)payClass.newInstance();
                                payHelperV2.payV2(mActivity, orderInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("alipay".equals(type)) {

                            try {
                                Class payClass = Class.forName("com.ralsario.jz.pay.AlipayHelperV2");
                                AlipayHelperV2Inf payHelper = (AlipayHelperV2Inf)payClass.newInstance();
                                payHelper.payV2(mActivity, orderInfo, payResultHandler);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                //加入对拨打电话的支持
                else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }

                } else if (NetworkUtil.getNetworkType(mActivity) == 0) {
                    loadUrl(failedHtml);
                } else {
                    if (url != null && url.indexOf("systemFrom=1") == -1) {
                        if (url.indexOf("?") > 0) {
                            url = url + "&systemFrom=1";
                        } else {
                            url = url + "?systemFrom=1";
                        }
                    }
                    view.loadUrl(url);

                }
                // Every branch returns true, so the WebView never navigates by itself; each branch
                // loads explicitly or does nothing.
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                try {
                    // Only URLs ending in #nacodovafile that name cordova.js or cdplugins.js are
                    // answered from assets; other suffixed URLs fall through to the default.
                    if (url.endsWith(LocalSuffixScheme)) {
                        String localFileName = null;
                        if (url.indexOf("/cordova.js") >= 0) {
                            localFileName = "js/cordova.js";
                        } else if (url.indexOf("/cdplugins.js") >= 0) {
                            localFileName = "js/cdplugins.js";
                        }
                        if (localFileName != null) {
                            AssetManager assets = mActivity.getAssets();
                            String localFilePath = "file:///android_asset/cordova/bundle/"
                                    + localFileName;
                            // getPath yields /android_asset/cordova/bundle/js/cordova.js; dropping
                            // the first 15 characters leaves cordova/bundle/js/cordova.js,
                            // relative to the asset root.
                            String assumedPath = Uri.parse(localFilePath).getPath()
                                    .substring(LocalFileScheme.length());
                            InputStream inputStream = null;
                            try {
                                inputStream = assets.open(assumedPath);
                            } catch (Exception e) {
                            }
                            // If the asset could not be opened, the response still goes out, with
                            // a null stream.
                            return new WebResourceResponse("text/javascript", "UTF-8", inputStream);
                        }
                    } else {
                         // Other URLs are looked up with AppInitializer.getLocalFileUri; on a
                         // match the file is streamed back with a MIME type taken from its
                         // extension.
                         Uri uri = AppInitializer.getLocalFileUri(url);
                        if (uri != null) {
                            InputStream ins = new FileInputStream(uri.getPath());
                            String mineType = getMimeTypeFromPath(uri.getPath());
                            WebResourceResponse response = new WebResourceResponse(mineType,
                                    "UTF-8", ins);
                            return response;
                        }
                    }
                } catch (Exception ex) {
                }

                // Any exception while mapping a request is swallowed, and the WebView then loads
                // the request normally.
                return super.shouldInterceptRequest(view, url);
            }

            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                view.stopLoading();
                //加载本地失败页面
                loadUrl(failedHtml);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request, WebResourceResponse errorResponse) {

                // Only an HTTP error on the main page URL switches to the failure page; errors on
                // sub-resources such as images leave the page alone.
                Uri url = Uri.parse(mEffectiveUrl);
                if (request.getUrl().equals(url)) {
                    view.stopLoading();
                    loadUrl(failedHtml);
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            public void onPageFinished(WebView view, String url) {
                // Ends a pull-to-refresh, if one is attached, whatever the load result was.
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();

                }

                if (mWebLoadListener != null){
                    long elapseDueTime = System.currentTimeMillis() - loadstarttime;
                    mWebLoadListener.onPageLoaded(url, elapseDueTime);
                }
            }
        });

        this.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int newProgress) {
                if (mDjLogoProgressBar != null) {
                    // Progress below 100 is not passed to the bar; at 100 the final 100 ms fill
                    // runs and the bar is hidden 1.5 s later.
                    if (newProgress >= 100) {
                        mDjLogoProgressBar.startLoadedAnimation(100); //最后的100ms动画效果；
                        mDjLogoProgressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDjLogoProgressBar.setVisibility(GONE);
                            }
                        }, 1500);
                    }
                }
            }
        });


        /**
         * 禁用掉长按的菜单
         */
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });

    }

    public interface OnDrawListener {

    }

    @Override
    public void loadUrl(String url) {
        String mCityCode =AppApplication.getCityCode();
        Context context =getContext();
        // A null or empty URL skips rewriting. A URL without a query only gets ?systemFrom=1. A
        // URL with a query gets each missing parameter; a match at index 0 counts as missing.
        if (!TextUtils.isEmpty(url)) {
            if (url.indexOf("?") > 0) {
                if (url.indexOf("apptype=0") <= 0) {
                    url = url + "&apptype=0";
                }
                if (url.indexOf("cityCode=") <= 0) {
                    url = url + "&cityCode=" + mCityCode;
                }
                if (url.indexOf("versionCode") <= 0) {
                    url = url + "&versionCode=" + 321;
                }
                if (url.indexOf("systemFrom") <= 0) {
                    url = url + "&systemFrom=1";
                }
            } else {
                url = url + "?systemFrom=1";
            }
        }

        LogUtil.i(TAG, "loadurl = " + url);
        loadstarttime = System.currentTimeMillis();

        // The rewritten URL goes to UrlRouter.route before the WebView itself loads it.
        UrlRouter.route(mActivity, url, this);
        super.loadUrl(url);
        //记录最后一个有效地址，失败页面除外
        if (url != null && !url.startsWith(failedHtml)) {
            mEffectiveUrl = url;
        }

    }


    /**
     * Calls the base loadUrl directly, so the script is not rewritten or routed, and neither
     * mEffectiveUrl nor the load timer changes.
     */
    public void executeJS(String command) {
        LogUtil.i(TAG, "executeJS = " + command);
        super.loadUrl(command);
    }

    public void fireDocumentEvent(String eventname, String data) {
        if (TextUtils.isEmpty(eventname)) return;
        if (TextUtils.isEmpty(data)) data = "";
        // Example: fireDocumentEvent("ready", null) runs
        // javascript:fireDocumentEvent('ready','',true);
        String command = "javascript:fireDocumentEvent('" + eventname + "','" + data + "',true);";
        super.loadUrl(command);
    }

    public void reload() {
        // Reloads the last real page through loadUrl rather than the current one, so the failure
        // page is not reloaded; the base reload is used only before any such URL exists.
        if (!TextUtils.isEmpty(mEffectiveUrl)) {
            this.loadUrl(mEffectiveUrl);
        } else {
            super.reload();
        }

    }

    public interface WebLoadListener {
        void onPageLoaded(String url, long elapseDueTime);
    }

    public static void enableDebugging() {
        // Remote debugging is turned on only in debuggable builds on API 19 (KitKat) or later.
        if (!AppApplication.isDebuggable()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // Unlock the power of Chrome Dev Tools
            enableRemoteDebugging();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void enableRemoteDebugging() {
        try {
            WebView.setWebContentsDebuggingEnabled(true);
        } catch (IllegalArgumentException e) {
            LogUtil.d(TAG, "You have one job! To turn on Remote Web Debugging! YOU HAVE FAILED! ");
            e.printStackTrace();
        }
    }

    private String getMimeTypeFromPath(String path) {
        // A path with no dot uses the whole path as its extension; the result is lowercased, so
        // /x/a.JS gives js and then text/javascript.
        String ext = path.lastIndexOf('.') != -1 ?
                path.substring(path.lastIndexOf('.') + 1) : path;
        ext = ext.toLowerCase(Locale.getDefault());
        String mimeType = ext.equals("3ga") ? "audio/3gpp"
                : ext.equals("js") ? "text/javascript"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mimeType;
    }


}
