/*
 * Serves as the application singleton: onCreate stores the instance and runs the framework init
 * steps in a fixed order. Activities are tracked in two collections. A plain list is used only to
 * finish everything on exit. A stack follows navigation order and backs the top, root and
 * pop-to-tag operations. Two response caches are created lazily on first use: an unbounded map and
 * an LRU cache of 20 entries. The class also holds the token-expiry listener.
 */
package com.valradex.aloha.android;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.valradex.aloha.android.ui.base.BaseActivity;
import com.valradex.aloha.framework.AlohaConfig;
import com.valradex.aloha.framework.AlohaPath;
import com.valradex.aloha.framework.crash.CrashHandler;
import com.valradex.aloha.framework.network.BaseResponse;
import com.valradex.aloha.framework.network.RequestManager;
import com.valradex.aloha.framework.network.ResponseListener;
import com.valradex.aloha.framework.network.ResponseLruCache;
import com.valradex.aloha.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 应用入口
 */
public class AlohaApplication extends Application {

    /**
     * Assigned in onCreate; getInstance() throws until then.
     */
    protected static AlohaApplication mInstance;
    /**
     * Registered activities with no duplicates, finished in turn by onDestory.
     */
    private List<BaseActivity> mActivityList = new LinkedList<BaseActivity>();
    /**
     * Index 0 is the first page opened and the last index is the current page.
     */
    private Stack<BaseActivity> mActivityStack = new Stack<BaseActivity>();
    /**
     * Unbounded; entries stay until overwritten.
     */
    private HashMap<String, BaseResponse> mDataCache;
    private ResponseLruCache mDataLurCache;
    private static final int CACHE_ITEM_NUM = 20;
    private ResponseListener.OnTokenExpiredListener mTokenExpiredListener;

    /**
     * Returns the application instance.
     *
     * @return the instance set in onCreate()
     * @throws IllegalStateException if onCreate() has not run yet
     */
    public static AlohaApplication getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException("Not yet initialized");
        }
        return mInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init() so that getInstance() already succeeds while the init steps run.
        mInstance = this;
        init();
    }

    /**
     * application 中的初始化工作
     */
    private void init() {
        AlohaPath.init();
        AlohaConfig.init();
        RequestManager.init(this);
        LogUtil.initLogConfig(this);
        CrashHandler.getInstance().init(getApplicationContext());
    }

    /**
     * 添加一个BaseActivity对象
     */
    public void addActivity(BaseActivity activity) {
        // The contains check makes a repeated add a no-op.
        if (!mActivityList.contains(activity))
            mActivityList.add(activity);
    }

    /**
     * 移除一个BaseActivity对象
     */
    public boolean removeActivity(BaseActivity activity) {
        return mActivityList.remove(activity);
    }


    public void pushActivity(BaseActivity activity) {
        // An activity that is already present keeps its original position rather than moving to
        // the top.
        if (!mActivityStack.contains(activity))
            mActivityStack.push(activity);
    }

    public boolean popActivity(BaseActivity activity) {
        // Removes the activity wherever it sits, not only from the top; returns false if it was
        // absent.
        return mActivityStack.remove(activity);
    }

    /**
     * 关闭当前的页面，返回到前页
     *
     * @return true 页面已关闭；false 页面未关闭
     */
    public boolean popTopActivity() {
        boolean isClosed = false;
        int size = mActivityStack.size();
        // With two or fewer pages nothing closes. With three, the page at index 2 gets
        // realFinish(), but its stack entry is not removed here.
        if (size <= 2) {
            return isClosed;
        } else {
            mActivityStack.get(size - 1).realFinish();
            return true;
        }
    }

    /**
     * 关闭指定页面之上的所有页面
     *
     * @param tag [ 指定页面的标识 ]
     * @return true 找到指定页面；false 未找到
     */
    public boolean popToActivity(String tag) {
        boolean isClosed = false;
        // A null or empty tag returns false without closing anything.
        if (!TextUtils.isEmpty(tag)) {
            int size = mActivityStack.size();
            ArrayList<BaseActivity> closeList = new ArrayList<>();
            // Walks from the top down, collecting the pages above the first match. For example,
            // with stack [A,B,C,D] and tag B, D and then C are finished and B stays open. Without
            // a match, nothing is finished.
            for (int i = size - 1; i >= 0; i--) {
                BaseActivity activity = mActivityStack.get(i);
                if (TextUtils.equals(activity.getTag(), tag)) {
                    for (BaseActivity activity1 : closeList) {
                        activity1.realFinish();
                    }
                    return true;
                } else {
                    closeList.add(activity);
                }
            }
        }
        return isClosed;
    }

    /**
     * 获取栈低的页面，为第一打开的页面
     *
     * @return 栈底的页面
     */
    public BaseActivity getRootActivity() {
        // Returns null when the stack is empty; the same holds for getTopActivity.
        return (mActivityStack.size() > 0) ? mActivityStack.get(0) : null;
    }

    /**
     * 获取栈顶的页面，为当前页面
     *
     * @return 栈顶的页面
     */
    public BaseActivity getTopActivity() {
        return (mActivityStack.size() > 0) ? mActivityStack.get(mActivityStack.size() - 1) : null;
    }

    /**
     * 遍历所有Activity并finish，然后退出进程
     */
    public void onDestory(int status) {
        // Only activities in the list are finished; the stack is not consulted before System.exit
        // ends the process with the given status.
        if (mActivityList != null) {
            for (Activity activity : mActivityList) {
                activity.finish();
            }
        }
        System.exit(status);
    }

    public void putData(String key, BaseResponse data) {
        if (mDataCache == null) {
            mDataCache = new HashMap<>();
        }
        mDataCache.put(key, data);
    }

    public <T extends BaseResponse> T getData(String key) {
        if (mDataCache == null) {
            mDataCache = new HashMap<>();
        }
        // Unchecked cast: a stored response of another type fails with ClassCastException at the
        // caller's assignment; a missing key yields null.
        return (T) mDataCache.get(key);
    }

    public void putLruData(String key, BaseResponse data) {
        if (mDataLurCache == null) {
            // Created on first use with capacity CACHE_ITEM_NUM; getLruData also creates it.
            mDataLurCache = new ResponseLruCache(CACHE_ITEM_NUM);
        }
        mDataLurCache.putResponse(key, data);
    }

    public BaseResponse getLruData(String key) {
        if (mDataLurCache == null) {
            mDataLurCache = new ResponseLruCache(CACHE_ITEM_NUM);
        }
        return mDataLurCache.getResponse(key);
    }

    public ResponseListener.OnTokenExpiredListener getTokenExpiredListener() {
        return mTokenExpiredListener;
    }

    public void setTokenExpiredListener(ResponseListener.OnTokenExpiredListener listener) {
        if (mTokenExpiredListener != listener) {
            mTokenExpiredListener = listener;
        }
    }

    public static boolean isDebuggable() {
        // Tests the FLAG_DEBUGGABLE bit of the application flags; this goes through getInstance(),
        // so it throws before onCreate.
        return (0 != (getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

}
