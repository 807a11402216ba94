/*
 * Queries PackageManager and ActivityManager for facts about this app and the device: its version
 * name and code, the current process, the top activity or one in a background task, whether the
 * app or a home launcher is in front, and a launch intent for a package. Methods without a Context
 * parameter reach the system through AlohaApplication.getInstance(), so the application object
 * must exist before they are called. Each method is a standalone query with no shared state; only
 * isLauncherRunnig builds on another member, the private getAllTheLauncher list.
 */
package com.valradex.aloha.framework.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.pm.ResolveInfo.DisplayNameComparator;
import android.os.Process;

import com.valradex.aloha.android.AlohaApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AppInfo Tools
 */
public class AppinfoUtils {

    // Default version when an error occurs getting the package.
    private static final int INT_DEFAULT_VERSION_CODE = 1;
    private static final String STR_DEFAULT_VERSION_NAME = "1.0";

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // Starts at the default, so a NameNotFoundException leaves "1.0" as the result;
        // getVersionCode falls back to 1 the same way.
        String versionName = STR_DEFAULT_VERSION_NAME;
        try {
            PackageInfo packInfo = packageManager
                    .getPackageInfo(packageName, 0);
            versionName = packInfo.versionName;
        } catch (NameNotFoundException e) {
            // Catch exception.
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        int version = INT_DEFAULT_VERSION_CODE;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            version = packInfo.versionCode;
        } catch (NameNotFoundException e) {
            // Catch exception.
        }
        return version;
    }

    public static String getCurProcessName() {

        // Walks the running processes and returns the name of the one whose pid matches this
        // process, or null when none matches.
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) AlohaApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * get the top Activity Name
     * 
     * @param mContext
     * @return
     */
    public static String getTopActivity(Context mContext) {
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only one running task, the front one, and returns its top activity's fully
        // qualified class name.
        List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        return runningTaskInfos.get(0).topActivity.getClassName();
    }

    /**
     * if the top activity is obj
     * 
     * @param activityName
     * @param mContext
     * @return true: is top false:not top
     */
    public static boolean isTopActivy(String activityName, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = manager
                .getRunningTasks(Integer.MAX_VALUE);
        String topActivityClassName = null;
        if (runningTaskInfos != null) {
            ComponentName f = runningTaskInfos.get(0).topActivity;
            // ComponentName.toString() gives the form ComponentInfo{package/class}, so
            // activityName must be passed in that form for equals to succeed, not as a bare class
            // name.
            topActivityClassName = f.toString();
        }
        if (topActivityClassName == null)
            return false;
        return topActivityClassName.equals(activityName);
    }

    @SuppressWarnings({ "deprecation"})
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
            // Reads the most recent task; the app counts as foreground when that task's base
            // intent text contains the package name, a substring test.
            List<ActivityManager.RecentTaskInfo> tasksInfo = activityManager
                    .getRecentTasks(Integer.MAX_VALUE,
                            1);

            if (null == tasksInfo) {
                return false;
            }
            return tasksInfo.get(0).baseIntent
                    .toString().contains(packageName);
    }

    /**
     * Collects the package name of each activity answering the HOME category. It returns null, not
     * an empty list, when none resolve, and a package with several home activities appears once
     * per activity.
     */
    private static List<String> getAllTheLauncher(Context ctx){
        PackageManager pm = ctx.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        List<String> names = null;
        if(resInfo.size() != 0){
           names = new ArrayList<String>();
        }
        for(int i =0; i < resInfo.size(); i++){
            names.add(resInfo.get(i).activityInfo.packageName);
        }
        return names;
    }

    /**
     * 判断手机的launcher是否在运行
     */
    public static boolean isLauncherRunnig(Context ctx){
        List<String> names = AppinfoUtils.getAllTheLauncher(ctx);
        boolean topRun = false;
        ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appsList = am.getRunningAppProcesses();
        for (int i = 0; i < appsList.size(); i++) {
            ActivityManager.RunningAppProcessInfo appProcess = appsList.get(i);
            //App前台运行
            if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ){
                // Only processes at foreground importance reach this loop. A match on any of them
                // sets the result, and the break leaves only this inner loop, so the outer scan
                // continues but never clears it.
                for(int j = 0; j < names.size(); j++) {
                    //App是launcher
                    if(names.get(j).equals(appProcess.processName)){
                        topRun = true;
                        break;
                    }
                }
            }
        }

                return topRun;
    }

    /**
     * 判断当前Activity是否处于后台
     *
     * @param context
     * @param activityClassName
     * @return
     */
    public static boolean isBackground(Context context, String activityClassName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(100);
        // At most 100 tasks are examined, and a task counts as this app's when either its top or
        // its base activity belongs to this package.
        for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {
            // 任务属于本应用
            if (context.getPackageName().equals(taskInfo.topActivity.getPackageName())
                    || context.getPackageName().equals(taskInfo.baseActivity.getPackageName())) {
                // Returns true for the first such task whose base (root) activity has the given
                // class name, wherever that task sits among the running tasks.
                if (taskInfo.baseActivity.getClassName().equals(activityClassName)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Get the launch intent of this app's own package
     * @return the launch intent, or null if none is found
     */
    public static Intent getSelfLaunchIntent() {
        // Same lookup as getAppLaunchIntent, applied to this app's own package name.
        final String str = AlohaApplication.getInstance().getPackageName();
        return getAppLaunchIntent(str);

    }
    /**
     * Get the launch intent of the app with the given package name
     * @param  packageName  the package
     * @return the launch intent, or null if no launcher activity of the package is found
     */
    public static Intent getAppLaunchIntent(String packageName)
    {
        PackageManager packageManager = AlohaApplication.getInstance()
                .getPackageManager();
        String mainAct = null;
        final String pkgName = packageName;
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Lists every launcher activity on the device, then sorts them by display label, so when
        // the package has several launcher activities the one whose label sorts first is chosen.
        List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(
                intent, 0);

        Collections.sort(pkgAppsList, new DisplayNameComparator(packageManager));

        if (pkgAppsList != null)
        {
            for (int i = 0, count = pkgAppsList.size(); i < count; i++)
            { // look for the
                // package
                // we are
                // looking for
                ResolveInfo ri = pkgAppsList.get(i);
                ComponentName cn = new ComponentName(
                        ri.activityInfo.applicationInfo.packageName,
                        ri.activityInfo.name);
                // package found, so save the main activity and get out of here
                if (cn.getPackageName().equals(pkgName))
                {
                    mainAct = ri.activityInfo.name;
                    Intent resIntent = new Intent(Intent.ACTION_MAIN);
                    resIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName name = new ComponentName(pkgName, mainAct);
                    resIntent.setComponent(name);
                    // NEW_TASK lets the intent be started from a non-Activity context;
                    // RESET_TASK_IF_NEEDED brings an existing task to the front as the home
                    // launcher would.
                    resIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            | Intent.FLAG_ACTIVITY_NEW_TASK);

                    return resIntent;
                }
            }
        }
        return null;
    }

    public static boolean shouldInit() {
        ActivityManager am = ((ActivityManager) AlohaApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE));
        List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = AlohaApplication.getInstance().getPackageName();
        int myPid = Process.myPid();
        for (RunningAppProcessInfo info : processInfos) {
            // An Android app's main process is named after its package by default, so this is true
            // only in that process and false in any secondary process of the app.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
