/*
 * Launch screen that waits one second, initializes the IM manager and routes to registration,
 * DecoyActivity or MainActivity based on the cached uid and token.
 */
package com.quadedex.umarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.BaseTouchActivity;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.UserCache;

public class SplashActivity extends BaseTouchActivity {


    private final static String TAG = Logger.buildTag("SplashActivity");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        com.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        Logger.error("time", "end");

        // The task is posted on the decor view, so it runs on the main thread about 1000 ms after
        // onCreate.
        getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                // IM setup uses the application context and runs before the next screen starts.
                ImManager.init(getApplicationContext() );
                // 未注册进入注册页，没有 token 进入 DecoyActivity，否则进入主页
                Intent intent = null;
                if (MainApp.getUid() < 1) {
                    intent = new Intent(SplashActivity.this,RegisterActivity.class);
                }
                else  if (TextUtils.isEmpty(UserCache.getUserToken())) {
                    intent = new Intent(SplashActivity.this, DecoyActivity.class);
                }else {
                    intent = new Intent(SplashActivity.this, MainActivity.class);}

                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Finishing removes the splash so back from the next screen does not return here.
                finish();

            }
        }, 1000);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking, paired with the end calls in onPause.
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
