/*
 * Started with an fid. After a 200-second delay on the io scheduler it calls the temptedReply API
 * for the current uid and that fid, then stops itself by that request's startId whether the call
 * succeeds or fails. Each start schedules its own delayed call, so several can be pending at once.
 */
package com.quadedex.umarket.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.bean.TemptedBean;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;

import java.util.concurrent.TimeUnit;

public class TemptedService extends Service {
    private static final String EXTRA_FID = "extra_fid";
    private static final String TAG = TemptedService.class.getSimpleName();

    /**
     * fid must be non-zero, because onStartCommand ignores a zero or missing value.
     */
    public static void start(Context context, int fid) {
        Intent intent = new Intent(context, TemptedService.class);
        intent.putExtra(EXTRA_FID, fid);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        int fid;
        // A null intent or an fid of 0 skips scheduling. fid is read inside the condition only
        // when intent is non-null.
        if (intent == null || (fid = intent.getIntExtra(EXTRA_FID, 0)) == 0) {
            Log.w(TAG, "fid=0");
            return super.onStartCommand(intent, flags, startId);
        }
        Log.e(TAG ,fid + "service" );
        scheduleReply(fid, startId);
        return super.onStartCommand(intent, flags, startId);
    }

    private void scheduleReply(final int fid, final int startId) {
        // The timer's Long tick is passed on to requestReply but not used there.
        Observable.timer(200L, TimeUnit.SECONDS, rx.schedulers.Schedulers.io()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                requestReply((Long) o);
            }

            public void requestReply(Long o) {
                // The request runs on io, and results come back on the main thread, where stopSelf
                // is called.
                DatingRetrofit.getDatingApi().temptedReply(MainApp.getUid(), fid).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleReply((TemptedBean) o);
                    }

                    public void handleReply(TemptedBean temptedBean) {
                        if (temptedBean.isStatus()) {
                            Log.i(TAG, temptedBean.getMessage());
                        }
                        // stopSelf(startId) stops the service only if this was the latest start,
                        // so an earlier reply finishing does not cancel later pending ones.
                        stopSelf(startId);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        Logger.error(TAG, throwable.toString());
                        stopSelf(startId);
                    }
                });
            }
        });
    }
}
