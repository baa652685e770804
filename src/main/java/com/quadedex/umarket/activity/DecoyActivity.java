/*
 * Every path ends in goMain, which starts MainActivity and finishes this activity, so a failure at
 * any step is logged and the user moves on. The steps run in a strict chain: token first, then the
 * date check, then the request for users, then the dialog, and finally the greeting. Each request
 * runs on the io scheduler and reports back on the main thread.
 */
package com.quadedex.umarket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.BaseTouchActivity;
import com.quadedex.umarket.bean.DecoyBean;
import com.quadedex.umarket.bean.RongToken;
import com.quadedex.umarket.bean.SayHiBean;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.service.TemptedService;
import com.quadedex.umarket.util.DateUtils;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.UserCache;
import com.quadedex.umarket.view.DailyRecommendDialog;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 注册后没有融云 token 时进入：取 token 并保存，每天一次用每日推荐对话框推荐几位用户（一键打招呼或没兴趣），然后进入主页。
 */
public class DecoyActivity extends BaseTouchActivity {

    private static final String TAG = Logger.buildTag("DecoyActivity");
    /**
     * The count requested from the server; fewer may come back, and an empty list goes straight to
     * the main screen.
     */
    private static final int DECOY_NUMBER = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoy);

        addSubscription(ImManager.fetchToken().subscribe(new Action1<RongToken>() {
            @Override
            public void call(RongToken rongToken) {
                // Runs after the new token has been saved, because fetchToken saves it before
                // emitting.
                recommend();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.error(TAG, throwable.toString());
                goMain();
            }
        }));
    }

    private void recommend() {
        // Equal date strings mean the dialog was already shown today, so it is skipped.
        if (DateUtils.getCurrentDate().equals(UserCache.getRecommendDate())) {
            goMain();
            return;
        }
        addSubscription(DatingRetrofit.getDatingApi().getDecoys(MainApp.getUid(), DECOY_NUMBER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DecoyBean>>() {
                    @Override
                    public void call(List<DecoyBean> decoys) {
                        if (decoys.isEmpty()) {
                            goMain();
                        } else {
                            showRecommendDialog(decoys);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(TAG, throwable.toString());
                        goMain();
                    }
                }));
    }

    private void showRecommendDialog(List<DecoyBean> decoys) {
        DailyRecommendDialog dialog = new DailyRecommendDialog(this, decoys);
        dialog.setListener(new DailyRecommendDialog.DailyRecommendListener() {
            @Override
            public void onSkip(DialogInterface dialog, int which) {
                goMain();
            }

            @Override
            public void onOneKeyCall(DialogInterface dialog, int which, List<DecoyBean> decoys) {
                sayHi(decoys);
            }
        });
        dialog.show();
        // The date is saved as soon as the dialog is shown, not after a choice, so it counts for
        // the day whatever the user does next.
        UserCache.saveRecommendDate();
    }

    private void sayHi(final List<DecoyBean> decoys) {
        // For uids 7 and 9 this builds "7,9,", and the substring drops the last comma to give
        // "7,9". The list must not be empty: with an empty list, ids is empty and substring(0, -1)
        // throws.
        String ids = "";
        for (DecoyBean decoy : decoys) {
            ids = ids + decoy.getUid() + ",";
        }
        addSubscription(DatingRetrofit.getDatingApi().sayHi(MainApp.getUid(), ids.substring(0, ids.length() - 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SayHiBean>() {
                    @Override
                    public void call(SayHiBean sayHiBean) {
                        // A service is started for each greeted user only on success; the main
                        // screen opens either way.
                        if (sayHiBean.getStatus()) {
                            for (DecoyBean decoy : decoys) {
                                TemptedService.start(DecoyActivity.this, decoy.getUid());
                            }
                        }
                        goMain();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(TAG, throwable.toString());
                        goMain();
                    }
                }));
    }

    private void goMain() {
        // finish removes this activity, so back from the main screen does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
