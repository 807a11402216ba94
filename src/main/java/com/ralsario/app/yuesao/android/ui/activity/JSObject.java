/*
 * Bridges a WebView's JavaScript to native Android actions: each @JavascriptInterface method takes
 * the string the page passes (usually JSON), parses it with JCNParams.fromJson into a typed params
 * object, and then navigates, shares, picks images, changes titles or calls back into the page.
 * Page calls arrive on a WebView background thread, so most methods move to the UI thread with
 * activity.runOnUiThread, or mWebView.post for reload, before touching views or activities. All
 * methods share the web view and activity given to the constructor, and several act only when that
 * activity is a WebOneActivity. Results go back to the page through JsCaller.callJs with a
 * callback name the page supplied.
 */
package com.ralsario.app.yuesao.android.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ralsario.app.yuesao.android.AppApplication;
import com.ralsario.app.yuesao.android.ui.bridge.JsCaller;
import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;
import com.ralsario.app.yuesao.android.ui.widget.GlideImageLoader;
import com.ralsario.app.yuesao.model.jscallnative.GoBackJCNParams;
import com.ralsario.app.yuesao.model.jscallnative.GoNextJCNParams;
import com.ralsario.app.yuesao.model.jscallnative.ImagePickerJCNParams;
import com.ralsario.app.yuesao.model.jscallnative.JCNParams;
import com.ralsario.app.yuesao.model.jscallnative.ShareJCNParams;
import com.ralsario.app.yuesao.model.jscallnative.ShowRedsJCNParams;
import com.ralsario.app.yuesao.model.nativecalljs.AppInfoNCJParams;
import com.ralsario.app.yuesao.services.AnalyticsHelper;
import com.ralsario.app.yuesao.services.PushService;
import com.ralsario.app.yuesao.services.ServerUrls;
import com.ralsario.app.yuesao.services.share.ShareTask;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.IMyMethodProvider;
import com.ralsario.jz.replugin.share.ShareDialogUtil;
import com.valradex.aloha.android.AlohaApplication;
import com.valradex.aloha.android.ui.base.BaseActivity;
import com.valradex.aloha.android.ui.util.ViewUtils;
import com.valradex.aloha.framework.util.LogUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qihoo360.replugin.RePlugin;
import com.yuesao.yuesao58.R;

import org.greenrobot.eventbus.EventBus;

public class JSObject {
    private CustomWebView mWebView;

    public Activity activity;
    private IMyMethodProvider myMethodProvider;

    private static final String TAG="JsObejct";

    /**
     * The provider is looked up once here; exitLogin and switchService call through it, so they
     * rely on this lookup returning a provider.
     */
    public JSObject(CustomWebView webView, Activity activity) {
        mWebView = webView;
        this.activity=activity;
        myMethodProvider = (IMyMethodProvider) ProviderHelper.instance().getProvider(IMyMethodProvider.class);
    }

    /**
     * 刷新
     */
    @JavascriptInterface
    public void reload() {
        // Posted to the web view because WebView methods must run on the thread that owns the
        // view, while this call comes in on the JavaScript bridge thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }
    /**
     * Opens AboutActivity inside the RePlugin plugin named "yuesao"; the argument is only logged.
     */
    @JavascriptInterface
    public void goAbout(final String string){
        LogUtil.i(TAG,"###########goAbout:"+string);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent aa=new Intent();
                aa.setComponent(new ComponentName("yuesao", "com.ralsario.app.yuesao.android.ui.activity.AboutActivity"));
                RePlugin.startActivity(activity, aa);
            }
        });
    }
    /**
     * Closes native screens as the page asks: with no tag it pops the top activity, with a tag it
     * pops back to the activity carrying that tag, then it can run the JS callback params.method
     * on the screen left on top. Example with stack [A, B], no tag and method "refresh": the pop
     * succeeds, B goes, and A, if it is a JsCaller, receives callJs("refresh", methodparams). When
     * fromJson returns null nothing happens.
     */
    @JavascriptInterface
    public void goBack(final String json){
        LogUtil.i(TAG,"###########goBack:"+json);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoBackJCNParams params = JCNParams.fromJson(json, GoBackJCNParams.class);
                if (params != null) {
                    // The top is read before the pop so the code can tell afterwards whether the
                    // pop really removed a screen.
                    BaseActivity oldTop = AlohaApplication.getInstance().getTopActivity();
                    boolean result;
                    if (TextUtils.isEmpty(params.tag)) {
                        result = AlohaApplication.getInstance().popTopActivity();
                    } else {
                        result = AlohaApplication.getInstance().popToActivity(params.tag);
                    }
                    BaseActivity top = AlohaApplication.getInstance().getTopActivity();
                    // A reported success with the same top still in place means that screen has
                    // not gone yet, so it is finished here and the new top read again.
                    if (result && oldTop == top) { /** 需要关闭另外一个Activity */
                        top.realFinish();
                        top = AlohaApplication.getInstance().getTopActivity();
                    }
                    // The callback runs only if the pop succeeded, the screen now on top is the
                    // one the tag asked for (or no tag was given), that screen is a JsCaller, and
                    // a method name was sent.
                    if (result && (TextUtils.isEmpty(params.tag) || TextUtils.equals(params.tag, top.getTag())) && top instanceof JsCaller) {
                        if (params.method != null) {
                            ((JsCaller) top).callJs(params.method, params.methodparams);
                        }
                    } else if (!result) {
                        // When the pop fails, the current top is finished outright.
                        top.realFinish();
                    }
                }
            }
        });
    }
    /**
     * Stores the name passed from the page as the selected city in AppApplication.
     */
    @JavascriptInterface
    public void goCity(final String string){
        LogUtil.i(TAG,"###########goCity:"+string);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppApplication.setSelectedCityName(string);
            }
        });
    }
    /**
     * Replaces the current screen with the host's LoginNewActivity; the current activity is
     * finished before the start, and the argument is only logged.
     */
    @JavascriptInterface
    public void goLogin(final String string){
        LogUtil.i(TAG,"###########goLogin:"+string);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(com.qihoo360.replugin.c.b.getPackageName(), "com.ralsario.jz.ayi.activity.LoginNewActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.finish();
                activity.startActivity(intent);
            }
        });
    }

    /**
     * No-argument form: returns to HomeActivity asking it to refresh, without finishing the
     * current activity.
     */
    @JavascriptInterface
    public void goMain(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomeActivity.startWithRefresh(activity);
            }
        });
    }

    /**
     * One-argument form: finishes the current activity and starts the host's MainActivity in a new
     * task; the argument is only logged.
     */
    @JavascriptInterface
    public void goMain(final String string){
        LogUtil.i(TAG,"###########goMain:"+string);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(com.qihoo360.replugin.c.b.getPackageName(),
                        "com.ralsario.jz.ayi.activity.MainActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.finish();
                activity.startActivity(intent);
            }
        });
    }
    /**
     * Opens a new WebOneActivity for the URL in the JSON with systemFrom=1 added, and fires an
     * analytics event when the page supplies an event_id.
     */
    @JavascriptInterface
    public void goNext(final String json ){
        LogUtil.i(TAG,"###########goNext:"+json);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception while parsing, building the URL or starting the screen is caught
                // here and the call ends with no effect.
                try {
                    GoNextJCNParams params = JCNParams.fromJson(json, GoNextJCNParams.class);
                    if (params != null) {
                        // Called before any getter, so the values read below are the ones after
                        // conversion.
                        params.convertOld2New();
                        String url=params.getUrl();
                        // Picks the separator for the added parameter: "/p?a=1" becomes
                        // "/p?a=1&systemFrom=1", while "/p" becomes "/p?systemFrom=1".
                        if(url.indexOf("?")>0)
                            url+="&";
                        else
                            url+="?";
                        url+="systemFrom=1";
                        // The whole params object is passed along, so the new screen receives more
                        // than the title and URL.
                        WebOneActivity.startWithParams(activity, params.getTitle(), url, params);
                        if (!TextUtils.isEmpty(params.getEvent_id())) {
                            AnalyticsHelper.onEvent();
                        }
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * Opens the share dialog for the page's URL, title, description and image; the ShareTask both
     * carries that content and listens to the dialog, and if ShareDialogUtil returns no dialog
     * nothing is shown.
     */
    @JavascriptInterface
    public void goShare2WX(final String json) {
        LogUtil.i(TAG,"###########goShare2WX:"+json);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareJCNParams params = JCNParams.fromJson(json, ShareJCNParams.class);
                if (params != null) {
                    ShareTask shareTask = new ShareTask();
                    shareTask.context = activity;
                    shareTask.url = params.getUrl();
                    shareTask.title = params.getTitle();
                    shareTask.desc = params.desc;
                    shareTask.imageUrl = params.imgurl;
                    shareTask.shareDialog = ShareDialogUtil.getShareDialog(shareTask.context, com.qihoo360.replugin.c.b);
                    if (shareTask.shareDialog != null) {
                        shareTask.shareDialog.setListener(shareTask);
                        shareTask.shareDialog.showDialog();
                    }
                }
            }
        });
    }

    /**
     * Reads only tab_index from the JSON, using ShareJCNParams as the parse type, and opens
     * HomeActivity at that tab.
     */
    @JavascriptInterface
    public void switchMainTab(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareJCNParams params = JCNParams.fromJson(json, ShareJCNParams.class);
                if (params != null) {
                    HomeActivity.startAtTab(activity, params.getTab_index());
                }
            }
        });
    }

    /**
     * Hands the parsed GoNextJCNParams to the current WebOneActivity through setParams; in any
     * other activity the call is ignored.
     */
    @JavascriptInterface
    public void updateCustomMenus(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoNextJCNParams params = JCNParams.fromJson(json, GoNextJCNParams.class);
                if (params != null) {
                    if (activity instanceof WebOneActivity) {
                        ((WebOneActivity) activity).setParams(params);
                    }
                }
            }
        });
    }

    /**
     * Sets the WebOneActivity's webBackHandled flag straight from the bridge thread without
     * posting to the UI thread; nothing in this class sets it back to false.
     */
    @JavascriptInterface
    public void setBackButtonIntercept() {
        if (activity instanceof WebOneActivity) {
            ((WebOneActivity) activity).webBackHandled = true;
        }
    }

    /**
     * Changes the title bar text of a WebOneActivity to the title in the JSON; the type check
     * comes before posting, so other activities never schedule any work.
     */
    @JavascriptInterface
    public void setTitle(final String json) {
        if (activity instanceof WebOneActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JCNParams params = JCNParams.fromJson(json, JCNParams.class);
                    if (params != null) {
                        ((WebOneActivity) activity).setTitleBarText(params.getTitle());
                    }
                }
            });
        }
    }

    /**
     * Starts image selection and upload for a WebOneActivity, setting up the shared ImagePicker
     * instance from the page's ImagePickerJCNParams.
     */
    @JavascriptInterface
    public void selectAndUploadPics(final String json) {
        if (activity instanceof WebOneActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The raw JSON is posted on EventBus first, so subscribers receive it even
                    // when the camera check below stops the call.
                    EventBus.getDefault().post(json);
                    // Without camera permission it only requests it, with request code 100, and
                    // returns; this call then does not open the picker.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 100);
                        return;
                    }
                    ImagePickerJCNParams param = JCNParams.fromJson(json, ImagePickerJCNParams.class);
                    if (param != null) {
                        //打开选择,本次允许选择的数量
                        ImagePicker imagePicker = ImagePicker.getInstance();
                        // ImagePicker is a shared instance, so each field set below overwrites
                        // what an earlier call left. With isEditable false and maxCount 9 the two
                        // count fields become true and 9; with isEditable true they become false
                        // and 1 whatever maxCount is.
                        imagePicker.c_3 = ServerUrls.IMAGE_UPLOAD_URL;
                        imagePicker.j = new GlideImageLoader();   //设置图片加载器
                        imagePicker.a(param.sourceType);          //设置来源
                        imagePicker.d = param.path;
                        imagePicker.e = param.isShowResult;
                        if (param.isEditable) {
                            imagePicker.f = false;
                            imagePicker.g = 1;                    // 可以剪切的情况，只能是单选
                        } else {
                            imagePicker.f = param.maxCount > 1;
                            imagePicker.g = param.maxCount;
                        }
                        imagePicker.h = param.isEditable;         // 是否可以剪切
                        ImageGridActivity.a(activity, activity.getString(R.string.select_pic));
                        ((WebOneActivity) activity).imagePickerParams = param;
                        // The params are kept on the activity, which is then registered on
                        // EventBus once; the isRegistered check matters on repeat calls, since
                        // EventBus throws when a subscriber registers twice.
                        WebOneActivity webOneActivity = (WebOneActivity) activity;
                        if (!EventBus.getDefault().isRegistered(webOneActivity)) {
                            EventBus.getDefault().register(webOneActivity);
                        }
                    }
                }
            });
        }
    }

    /**
     * Answers the page with an AppInfoNCJParams through callJs on the callback named in success;
     * nothing happens outside a WebOneActivity or when success is empty.
     */
    @JavascriptInterface
    public void appInfo(final String json) {
        if (activity instanceof WebOneActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JCNParams params = JCNParams.fromJson(json, JCNParams.class);
                    if (params != null && !TextUtils.isEmpty(params.success)) {
                        ((JsCaller) activity).callJs(params.success, new AppInfoNCJParams());
                    }
                }
            });
        }
    }

    /**
     * Fires AnalyticsHelper.onEvent only when the JSON carries a non-empty event_id.
     */
    @JavascriptInterface
    public void logEvent(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JCNParams params = JCNParams.fromJson(json, JCNParams.class);
                if (params != null && !TextUtils.isEmpty(params.event_id)) {
                    AnalyticsHelper.onEvent();
                }
            }
        });
    }

    /**
     * Shows the soft keyboard for the web view; the JSON argument is not read.
     */
    @JavascriptInterface
    public void showSoftKeyboard(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showSoftInput(mWebView);
            }
        });
    }

    /**
     * Passes the page's red-point data to the app's home activity; the try also catches the
     * NullPointerException raised when no home activity is set, so the call then does nothing.
     */
    @JavascriptInterface
    public void showReds(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ShowRedsJCNParams params = JCNParams.fromJson(json, ShowRedsJCNParams.class);
                    if (params != null && params.reds != null) {
                        AppApplication.getAppInstance().homeActivity.updateRedPoints(params.reds);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs on the bridge thread: when a user id is set it clears it to the empty string and stops
     * PushService, so a second call finds no id and does nothing.
     */
    @JavascriptInterface
    public void logout(String json) {
        if (!TextUtils.isEmpty(AppApplication.getAppInstance().getAppUserId())) {
            AppApplication.getAppInstance().setUserId("");
            PushService.stop();
        }
    }

    /**
     * Accepted from the page but has no body, so the call has no effect.
     */
    @JavascriptInterface
    public void getRedData(String json){

    }

    @JavascriptInterface
    public void hidePoint(String json) {


    }

    @JavascriptInterface
    public void isShow(String json) {

    }

    /**
     * Runs directly on the bridge thread, unlike the posted methods; the provider call comes
     * before the activity is finished.
     */
    @JavascriptInterface
    public void exitLogin(){
        myMethodProvider.setIntentLogin();
        this.activity.finish();
    }

    /**
     * Forwards the raw JSON string, unparsed, to the provider's requestNetWork.
     */
    @JavascriptInterface
    public void switchService(String json){
        myMethodProvider.requestNetWork(json);
    }

    /**
     * Starts OrderDetailActivity in the RePlugin plugin "baomu", passing the string from the page
     * as the orderid extra.
     */
    @JavascriptInterface
    public void goOrderInBaoMu(String orderid){
        Intent intent = new Intent();
        intent.putExtra("orderid",orderid);
        RePlugin.startActivity(this.activity,intent, "baomu", "com.ralsario.baomu.activity.OrderDetailActivity");

    }

    /**
     * Opens the host's GoBusinessActivity with the given URL and title, titleVisible 1 and from
     * "104"; it runs on the bridge thread and does not finish the current activity.
     */
    @JavascriptInterface
    public void goWebView(String url,String title){
        Intent intent=new Intent();
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        intent.putExtra("titleVisible", 1);
        intent.putExtra("from","104");
        intent.setComponent(new ComponentName(com.qihoo360.replugin.c.b.getPackageName(),
                "com.ralsario.jz.ayi.activity.GoBusinessActivity"));
        activity.startActivity(intent);
    }



}
