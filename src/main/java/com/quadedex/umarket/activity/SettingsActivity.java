/*
 * Settings screen that routes all its rows through one click handler: customer-service chat, the
 * account page, an update check, the about page and a logout confirmation. The update check asks
 * the server for the latest version for the current phone number on the io scheduler. On the main
 * thread it then either shows the update dialog or reports that the app is current. Logout sends
 * the user to LoginActivity, clears the cached user data and posts a LogoutEvent on RxBus for any
 * subscribers before closing this screen.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.ToolbarActivity;
import com.quadedex.umarket.activity.setting.AboutActivity;
import com.quadedex.umarket.activity.setting.AccountActivity;
import com.quadedex.umarket.bean.LastVersionBean;
import com.quadedex.umarket.holder2.LogoutEvent;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.ApkUpdater;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.UserCache;

import io.rong.imlib.model.Conversation;

public class SettingsActivity extends ToolbarActivity {

    /**
     * Tag for error logs and the Umeng page name.
     */
    private static final String TAG = Logger.buildTag("SettingsActivity");

    /**
     * Starts settings from the given context with a plain intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate wires the @OnClick handler below; without it none of the
        // rows respond.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rlAbout, R.id.rlUpdate, R.id.rlAccount, R.id.rlCustomer, R.id.btnExit})
    public void listener(View view) {
        switch (view.getId()) {
            case R.id.rlCustomer:
                // Opens a CUSTOMER_SERVICE conversation in CustomChatActivity.
                CustomChatActivity.start(this, "YOUR_CUSTOMER_SERVICE_ID",
                        "", Conversation.ConversationType.CUSTOMER_SERVICE, 0);
                break;

            case R.id.rlAccount:
                startActivity(new Intent(this, AccountActivity.class));
                break;

            case R.id.rlUpdate:
                // Callbacks arrive on the main thread, so they can show the update dialog or a
                // toast directly.
                DatingRetrofit.getDatingApi().getLastVersion(MainApp.getPhoneNumber()).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<LastVersionBean>() {
                            @Override
                            public void call(LastVersionBean lastVersionBean) {
                                // The server's version code is compared with the fixed value 16:
                                // 17 or more shows the update dialog, while 16 or less reports
                                // that this is already the latest version.
                                if (lastVersionBean.getVersion_code() > 16) {
                                    ApkUpdater.showUpdateDialog(SettingsActivity.this, lastVersionBean);
                                } else {
                                    Toast.makeText(SettingsActivity.this, "当前已是最新版", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed check is logged and shown as a network error toast.
                                Logger.error(TAG, throwable.toString());
                                Toast.makeText(SettingsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;

            case R.id.rlAbout:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.btnExit:
                // Logout needs confirmation: the negative button has a null listener and only
                // dismisses the dialog, while the positive button calls logout.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(R.string.confirm_logout);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        logout();
                    }
                });

                builder.show();
                break;
        }

        // Runs after every branch, including the update check and the logout dialog, not only
        // after starting an activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * startActivity only queues the login screen, so the caches are cleared and LogoutEvent posted
     * before it appears; finish then removes settings from the back stack.
     */
    private void logout() {
        startActivity(new Intent(this, LoginActivity.class));
        UserCache.clearUser();
        UserCache.clearUserBasicInfo();

        RxBus.post(new LogoutEvent());
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking, paired with the end calls in onPause under the same
        // TAG.
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
