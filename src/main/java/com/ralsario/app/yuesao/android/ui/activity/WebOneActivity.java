/*
 * Hosts a web page in a custom WebView inside a titled activity and links it with native code. The
 * static starters store the URL, params and title in static fields and also in the intent.
 * initData reads the intent first and falls back to those statics. The URL's query decides whether
 * pull-to-refresh is on, the params build the right-hand title-bar menus, and a JsBridge over the
 * WebView carries every native-to-page call. EventBus delivers the picker JSON and the upload
 * results, and each upload result goes to the page callback named in the picker options.
 */
package com.ralsario.app.yuesao.android.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ralsario.app.yuesao.android.ui.menu.MenuClickListeners;
import com.ralsario.app.yuesao.android.ui.menu.ShowMenuDialogListener;
import com.ralsario.app.yuesao.android.ui.bridge.JsCaller;
import com.ralsario.app.yuesao.android.ui.bridge.JsBridge;
import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;
import com.ralsario.app.yuesao.android.ui.widget.RalsarioLogoProgressBar;
import com.ralsario.app.yuesao.android.ui.widget.GlideImageLoader;
import com.ralsario.app.yuesao.model.entity.MenuItem;
import com.ralsario.app.yuesao.model.jscallnative.GoNextJCNParams;
import com.ralsario.app.yuesao.model.jscallnative.ImagePickerJCNParams;
import com.ralsario.app.yuesao.model.jscallnative.JCNParams;
import com.ralsario.app.yuesao.model.nativecalljs.ShareNCJParams;
import com.ralsario.app.yuesao.services.ServiceConfig;
import com.ralsario.app.yuesao.services.share.callback.ShareCallback;
import com.ralsario.jz.replugin.log.LogDataUtil;
import com.ralsario.jz.replugin.pay.IPayResultHandler;
import com.ralsario.jz.utils.WebViewUtils;
import com.valradex.aloha.android.ui.base.TitleBarActivity;
import com.valradex.aloha.android.ui.util.IntentBuilder;
import com.valradex.aloha.android.ui.util.MyHelp;
import com.valradex.aloha.android.ui.util.ToastHelper;
import com.valradex.aloha.android.ui.util.ViewUtils;
import com.valradex.aloha.framework.network.GsonParser;
import com.valradex.aloha.framework.util.LogUtil;
import com.lzy.imagepicker.bean.UploadResponse;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qihoo360.replugin.RePlugin;
import com.yuesao.yuesao58.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * webview Activity
 *
 */
public class WebOneActivity extends TitleBarActivity implements JsCaller,
        ShareCallback.ShareActivityCallback, IPayResultHandler {
    private static final String TAG = WebOneActivity.class.getSimpleName();
    public ImagePickerJCNParams imagePickerParams;//图片选择的参数
    /**
     * Fallback copies of the last start call's arguments, read in initData when the intent extras
     * lack them; each start call overwrites them for every later instance.
     */
    private static String staticLoadUrl;
    private static GoNextJCNParams pendingParams;
    private static String pendingTitle;
    private CustomWebView webView;
    private String loadUrl;
    private GoNextJCNParams jcnParams;
    private String tag;
    /**
     * Time of the last accepted finish call, used to drop repeated calls that come within one
     * second.
     */
    private long lastFinishTime;
    private JsCaller jsCallback;

    /**
     * JSON from the String bus event, parsed into picker options once permission request 100 is
     * granted.
     */
    private String pickerJson;
    private PtrClassicFrameLayout refreshLayout;
    private RalsarioLogoProgressBar progressBar;
    /**
     * While true, finish sends onbackbuttonclick to the page instead of closing the activity.
     */
    boolean webBackHandled = false;

    public static void start(Activity activity, String title, String loadUrl) {
        startWithParams(activity, title, loadUrl, null);
    }

    /**
     * Does nothing for a null activity. Otherwise it fills the static fallbacks first, then
     * launches through RePlugin with an explicit component rather than with a class reference.
     */
    public static void startWithParams(Activity activity, String title, String loadUrl, GoNextJCNParams params) {
        if (activity != null) {
            staticLoadUrl = loadUrl;
            pendingParams = params;
            pendingTitle = title;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("yuesao",
                    "com.ralsario.app.yuesao.android.ui.activity.WebOneActivity"));
            intent.putExtra("title", title);
            intent.putExtra("loadurl", loadUrl);
            intent.putExtra("entity", params);
            RePlugin.startActivity(activity, intent);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The guard skips a second registration of the same instance, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        progressBar = (RalsarioLogoProgressBar) easyFindViewById(R.id.pb);
        webView = (CustomWebView) easyFindViewById(R.id.custom_webview);
        webView.init(this);
        webView.setDjLogoProgressBar(progressBar);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.web_one_ptrframelayout);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the WebView is scrolled to its top, so pulling
                // down in the middle of the page scrolls the page instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (webView != null) {
                    // A refresh reloads the URL the activity was started with, not the page
                    // currently shown.
                    webView.loadUrl(loadUrl);
                }
            }
        });
        // Off by default; initData turns it on only for URLs that ask for it.
        refreshLayout.setEnabled(false);
        refreshLayout.setPullToRefresh(true);

        webView.setPtrClassicFrameLayout(refreshLayout);
    }

    @Override
    protected void initData() {
        super.initData();
        this.onDataLoadFinished();
        Bundle extras = getIntent().getExtras();
        // Goes ahead when extras exist and either the intent or the static fallback holds a URL;
        // otherwise it shows a toast and finishes.
        if (extras != null && (IntentBuilder.getLoadurl(extras) != null || staticLoadUrl != null)) {
            loadUrl = IntentBuilder.getLoadurl(extras);
            if (loadUrl == null) {
                loadUrl = staticLoadUrl;
            }

            String canptr = "";
            // With no '?', indexOf gives -1 and substring(0) scans the whole URL. For
            // "a.html?x=2&canptr=1" the parts are "x=2" and "canptr=1", which gives canptr "1".
            int startIndex = loadUrl.indexOf("?");
            String queryParams = loadUrl.substring(startIndex + 1);
            String[] param = queryParams.split("&");
            for (String p : param) {
                // The first part that contains "canptr" wins, and removing "canptr=" leaves its
                // value.
                if (p.contains("canptr")) {
                    canptr = p.replace("canptr" + "=", "");
                    break;
                }
            }
            if ("1".equals(canptr)) {
                refreshLayout.setEnabled(true);
            } else if (loadUrl.contains("wallet") && loadUrl.contains("index")) {
                refreshLayout.setEnabled(true);
            }

            jcnParams = (GoNextJCNParams) IntentBuilder.getEntity(extras);
            if (jcnParams == null) {
                jcnParams = pendingParams;
            }
            if (jcnParams != null) {
                setTag(jcnParams.tag);
            }
            // A tag in the intent overrides the tag taken from the params.
            tag = IntentBuilder.getTag(extras);
            if (tag != null) {
                setTag(tag);
            }
        } else {
            ToastHelper.toastShort(com.lzy.imagepicker.R.string.pageloadfail);
            finish();
        }
        addRightMenus();

        //加载主页
        webView.loadUrl(loadUrl);
        progressBar.startInitAnimation(800);

        // The bridge is created only after loading starts, and until then the delegating call
        // methods below do nothing.
        jsCallback = new JsBridge(webView);

    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    private void addRightMenus() {
        // Adds no menus when there are no params or the count is zero or less.
        if (jcnParams == null || jcnParams.getMenuCount() <= 0) {
            return;
        }
        final int menuCount = jcnParams.getMenuCount();
        for (int i = 0; i < menuCount; i++) {
            final MenuItem customMenu = jcnParams.getCustomMenu(i);
            if (customMenu == null) {
                continue;
            }
            // The icon name is looked up among the drawable resources, with the default drawable
            // as the second argument.
            View rightMenu = addRightMenu(customMenu.menutitle, ViewUtils.getResId(customMenu.menuicon, R.drawable.class));
            View.OnClickListener clickListener = null;
            if (rightMenu != null && customMenu != null) {
                // An item marked to show a dialog gets a dialog listener, and every other item
                // gets a listener built from the item itself.
                if (customMenu.isShowMenuDialog()) {
                    clickListener = new ShowMenuDialogListener(rightMenu, this, customMenu);
                } else {
                    clickListener = MenuClickListeners.createClickListener(this, rightMenu, customMenu);
                }
            }
            rightMenu.setOnClickListener(clickListener);
        }

    }

    @Override
    public final void shareToSession() {
        // Both share methods call the page's shareToWX function and differ only in isTimeline.
        ShareNCJParams shareParams = new ShareNCJParams();
        shareParams.isTimeline = false;
        callJs("shareToWX", shareParams);
    }

    @Override
    public final void shareToTimeline() {
        ShareNCJParams shareParams = new ShareNCJParams();
        shareParams.isTimeline = true;
        callJs("shareToWX", shareParams);
    }

    @Override
    public final void executeJs(String js) {
        // These three delegating methods drop any call made before initData creates the bridge.
        if (jsCallback != null) {
            jsCallback.executeJs(js);
        }
    }

    @Override
    public final void callJs(String jcnMethod, Object nativeParams) {
        if (jsCallback != null) {
            jsCallback.callJs(jcnMethod, nativeParams);
        }
    }

    @Override
    public final void callJsWithString(String name, String param) {
        if (jsCallback != null) {
            jsCallback.callJsWithString(name, param);
        }
    }

    /**
     * Replaces the params and rebuilds the right menus from scratch. A null argument is ignored
     * and keeps the current menus.
     */
    public final void setParams(GoNextJCNParams params) {
        if (params != null) {
            this.jcnParams = params;
            clearRightMenus();
            addRightMenus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        long currentTime = System.currentTimeMillis();
        // A call within 1000 ms of the last accepted one returns at once and does not move the
        // timestamp. With calls at 5000, 5600 and 6100 ms, the second is dropped and the third is
        // accepted, since 1100 > 1000.
        if (currentTime - lastFinishTime > 1000) {
            LogUtil.d(TAG, "call finish method at:" + currentTime);
            lastFinishTime = currentTime;
        } else {
            return;
        }
        MyHelp.hideSoftBoard(this);
        // While the page handles back itself, it receives "onbackbuttonclick" and the activity
        // stays open. EventBus is unregistered when the activity really finishes, or at destroy.
        if (webBackHandled) {
            webView.fireDocumentEvent("onbackbuttonclick", "");
        } else {
            super.finish();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Subscribe
    public void onEvent(UploadResponse uploadResponse) {
        // Results that arrive before any picker was opened are dropped. Otherwise the response is
        // turned into JSON and passed to the page function named by success.
        if (imagePickerParams != null) {
            callJsWithString(imagePickerParams.success, GsonParser.toJson(uploadResponse));
        }
    }

    /**
     * 结果传递给H5
     *
     * @param gid
     * @param status
     */
    @Override
    public void handlePayResult(String gid, String status) {
        // Builds a call to the page's payResult; for example, gid "42" and status "1" give
        // javascript:payResult('42','1').
        StringBuffer sbJS = new StringBuffer();
        sbJS.append("javascript:");
        sbJS.append("payResult");
        sbJS.append("('");
        sbJS.append(gid);
        sbJS.append("','");
        sbJS.append(status);
        sbJS.append("')");

        LogUtil.d("executeJS", "executeJS  " + sbJS.toString());
        executeJs(sbJS.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are each reported to LogDataUtil with the TAG and an empty map.
        LogDataUtil.onResume(this, TAG, new HashMap<>());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogDataUtil.onPause(this, TAG, new HashMap<>());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters here as well, since finish may not have reached its unregister step, and
        // then tears down the WebView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        WebViewUtils.destroyWebView(webView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request 100 with its first permission granted opens the picker. The options come
        // from the JSON last stored by onEventMainThread, and a null parse result returns before
        // super is called.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ImagePickerJCNParams imagePickerJCNParams = JCNParams.fromJson(pickerJson, ImagePickerJCNParams.class);
            if (imagePickerJCNParams == null) {
                return;
            }
            com.lzy.imagepicker.ImagePicker imagePicker = com.lzy.imagepicker.ImagePicker.getInstance();
            imagePicker.c_3 = ServiceConfig.imagePickerDebug;
            imagePicker.j = new GlideImageLoader();
            imagePicker.a(imagePickerJCNParams.sourceType);
            imagePicker.d = imagePickerJCNParams.path;
            imagePicker.e = imagePickerJCNParams.isShowResult;
            // With isEditable set, the two fields get false and 1. Otherwise the first is true
            // only when maxCount exceeds 1: maxCount 3 gives true and 3, and maxCount 1 gives
            // false and 1.
            if (imagePickerJCNParams.isEditable) {
                imagePicker.f = false;
                imagePicker.g = 1;//设置图片选择最多值
            } else {
                imagePicker.f = imagePickerJCNParams.maxCount > 1;
                imagePicker.g = imagePickerJCNParams.maxCount;
            }
            imagePicker.h = imagePickerJCNParams.isEditable;
            ImageGridActivity.a(this, getString(R.string.select_pic));
            // Kept so onEvent can find the page callback for the upload result.
            imagePickerParams = imagePickerJCNParams;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe
    public void onEventMainThread(String json) {
        this.pickerJson = json;
    }
}
