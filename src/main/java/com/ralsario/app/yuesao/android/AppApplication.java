/*
 * Holds app-wide state and runs start-up work when the process is created. onCreate stores the
 * singleton, opens the local database, starts background services, records the network type,
 * checks whether this is the main process, creates the push log handler, and registers the cookie
 * provider and push service. City code and user id are cached in fields backed by the
 * "PushBusiness" preferences. They are read lazily on first access and written through on each
 * set. A deep-link Uri can be parked in pendingUri, and handlePendingUri consumes it once the home
 * activity exists.
 */
package com.ralsario.app.yuesao.android;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralsario.app.yuesao.android.ui.activity.HomeActivity;
import com.ralsario.app.yuesao.android.ui.activity.WebOneActivity;
import com.ralsario.app.yuesao.android.ui.web.init.AppInitializer;
import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;
import com.ralsario.app.yuesao.network.NetworkUtil;
import com.ralsario.app.yuesao.network.PluginCookieProvider;
import com.ralsario.app.yuesao.services.BackgroundServiceStarter;
import com.ralsario.app.yuesao.services.PushService;
import com.ralsario.jz.replugin.ProviderHelper;
import com.ralsario.jz.replugin.iprovider.IPluginCookie;
import com.valradex.aloha.android.AlohaApplication;
import com.valradex.aloha.framework.network.UrlDecorator;
import com.valradex.aloha.framework.storage.sp.SPDataHelper;
import com.valradex.aloha.framework.util.LogUtil;

import java.util.List;

public class AppApplication extends AlohaApplication {

    public static final String TAG = AppApplication.class.getSimpleName();
    /**
     * Set in onCreate; getAppInstance returns null until the process has been created.
     */
    private static AppApplication instance;

    //当前选中城市
    private static String selectedCityName;
    //当前选中城市编号
    private static String cityCode;

    //网络类型
    public static int networkType;

    /**
     * handlePendingUri does nothing while this is null, so a parked Uri waits until the home
     * activity is assigned.
     */
    public HomeActivity homeActivity;

    private static MipushHandler mipushHandler = null;

    public boolean ready = false;

    public static AppApplication getAppInstance() {
        return instance;
    }

    private static boolean initialized = false;

    public Uri pendingUri;

    /**
     * 用于保存用户的userid
     */
    private String userId;

    /**
     * Opens the web page named by the parked Uri's url and title query parameters only when both
     * are non-empty; for example, a Uri with a url but no title is dropped. pendingUri is cleared
     * in either case, so the same Uri is not handled twice.
     */
    public void handlePendingUri() {
        if (pendingUri != null && homeActivity != null) {
            Uri uri = pendingUri;

            String url = uri.getQueryParameter("url");
            String title = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                WebOneActivity.start(instance.getTopActivity(), title, url);
            }

            pendingUri = null;
        }
    }

    public static void prepare() {
    }

    /**
     * Reads the stored user_id only when the cached value is null or empty, so a blank id causes a
     * preferences read on each call.
     */
    public String getAppUserId() {
        if (TextUtils.isEmpty(userId)) {
            SPDataHelper spDataHelper = SPDataHelper.getInstance(instance, "PushBusiness");
            userId = spDataHelper.getValue("user_id");
        }
        return userId;
    }

    /**
     * Writes to preferences before updating the cache, so getAppUserId returns the new id even
     * after the process restarts.
     */
    public void setUserId(String userId) {
        SPDataHelper spDataHelper = SPDataHelper.getInstance(instance, "PushBusiness");
        spDataHelper.putValue("user_id", userId);
        this.userId = userId;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        //预先加载单例
        com.ralsario.app.yuesao.db.YuesaoDbHelper.getInstance().getReadableDatabase();

        BackgroundServiceStarter.start();

        //保存网络类型
        networkType = NetworkUtil.getNetworkType(this);

        // Scans the running processes for one whose pid is this process's and whose name equals
        // the package name; a separately named process of the app leaves this false.
        boolean isInMainProcess = false;
        // 判断是否为主进程
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                isInMainProcess = true;
                break;
            }
        }

        //启用WebView调试
        if (isInMainProcess) {
            // Loading the user id and enabling WebView debugging happen only in the main process.
            instance.getAppUserId();
            CustomWebView.enableDebugging();
        }

        //小米推送
        if (mipushHandler == null) {
            // The null check keeps a single handler in the static field.
            mipushHandler = new MipushHandler(getApplicationContext());
        }

        //replugin预服务
        ProviderHelper.instance().registerPluginProvider("yuesao", IPluginCookie.class, new PluginCookieProvider());

        //初始化push
        PushService.init();

        // Registration follows init; AppInitializer runs last, after push setup.
        PushService.register();
        AppInitializer.init();
    }

    public static String getSelectedCityName() {
        return selectedCityName;
    }

    public synchronized static void setSelectedCityName(String selectedCityName) {
        AppApplication.selectedCityName = selectedCityName;
    }

    /**
     * Returns the URL-encoded form while the field keeps the raw value; a missing code becomes an
     * empty string rather than null, so callers can append the result to a query without a null
     * check.
     */
    public static String getCityCode() {
        if (TextUtils.isEmpty(cityCode)) {
            SPDataHelper spDataHelper = SPDataHelper.getInstance(instance, "PushBusiness");
            cityCode = spDataHelper.getValue("city_code");
        }
        if (cityCode == null) {
            cityCode = "";
        }
        return UrlDecorator.encodeParam(cityCode);
    }

    /**
     * Updates the cache and the stored city_code together, so both stay in step.
     */
    public synchronized static void setCityCode(String cityCode) {
        AppApplication.cityCode = cityCode;
        SPDataHelper.getInstance(instance, "PushBusiness").putValue("city_code", cityCode);
    }

    /**
     * 推送消息日志处理类
     */
    public static final class MipushHandler extends Handler {
        private Context mContext;

        public MipushHandler(Context context) {
            mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a String or null, since any other type fails this cast; only
            // non-empty strings are logged.
            String s = (String) msg.obj;
            if (!TextUtils.isEmpty(s)) {
                //记录小米push接收到的字符串
                LogUtil.i("APPLICATION-MIPUSH-INFO", s);
            }
        }

    }

    public void shutdown() {
        // Passes 0 to the base class's onDestory.
        super.onDestory(0);
    }
}
