/*
 * Finds out which of the app's processes is running by matching the current pid and process name
 * against the running-process list. It registers with the push SDK only from chosen processes and
 * schedules a periodic background job. The two register methods test differently: one skips only
 * the push service process, the other runs only in the process named exactly after the package.
 */
package com.quadedex.umarket.util;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.service.KeepService;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Iterator;
import java.util.List;

public class KeepAliveUtils {

    public static final String PUSH_APP_ID = "";
    public static final String PUSH_APP_KEY = "";

    public static void registerPushIfNotPushProcess(Context context) {
        if (isNotPushProcess(context)) {
            MiPushClient.registerPush(context, PUSH_APP_ID, PUSH_APP_KEY);
        }
    }

    /**
     * Returns false only when the current pid is listed under the package name plus
     * ":pushservice". If the pid is not found at all, the result is true.
     */
    public static boolean isNotPushProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List apps = activityManager.getRunningAppProcesses();
        Iterator i = apps.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo p = (ActivityManager.RunningAppProcessInfo) i.next();
            if (p.pid == android.os.Process.myPid() && p.processName.equals(context.getPackageName() + ":pushservice")) {
                return false;
            }
        }
        return true;
    }

    public static void registerPushIfMainProcess(Context context) {
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, PUSH_APP_ID, PUSH_APP_KEY);
        }
    }

    /**
     * Returns true only when the current pid is listed under the bare package name, so any
     * ":suffix" process gets false.
     */
    private static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void scheduleKeepAliveJob(Context context) {
        // JobScheduler exists from API 21, so older devices schedule nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                JobScheduler mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Job id 1 is fixed, so rescheduling replaces the earlier job with that id instead
                // of adding another.
                JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(MainApp.getInstance(), KeepService.class)); // JobService执行的条件
                // Requests a 10-second period; the platform may enforce a longer minimum interval.
                builder.setPeriodic(1000 * 10);
                // Keeping the job across reboots needs the RECEIVE_BOOT_COMPLETED permission.
                // Without it, scheduling throws, and the Throwable catch absorbs the exception.
                builder.setPersisted(true);
                mJobScheduler.schedule(builder.build());
            } catch (Throwable thr) {
                thr.printStackTrace();
            }
        }
    }
}
