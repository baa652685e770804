/*
 * Scheduled job that, when run, asks KeepAliveUtils to register push unless the current process is
 * the push process.
 */
package com.quadedex.umarket.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.quadedex.umarket.util.KeepAliveUtils;

/**
 * Description:拉起推送
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KeepService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        KeepAliveUtils.registerPushIfNotPushProcess(getApplicationContext());
        // Returning false tells the scheduler the work finished synchronously, so no jobFinished
        // call is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
