/*
 * Keeps the signed-in user's uid and VIP flag in the single Application instance, set in onCreate.
 * The static getters dereference that instance, so they work only after onCreate has run. A
 * missing cached user leaves uid at 0 and vip at false. Start-up then sets up the installation id,
 * push registration and the keep-alive job, in that order.
 */
package com.quadedex.umarket;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.quadedex.umarket.bean.UserBasicInfoBean;
import com.quadedex.umarket.bean.UserBean;
import com.quadedex.umarket.util.InstallationId;
import com.quadedex.umarket.util.KeepAliveUtils;
import com.quadedex.umarket.util.UserCache;

/**
 * The application: holds the signed-in user's uid and VIP state, restored from UserCache at start.
 */
public class MainApp extends Application {

    private static MainApp instance;

    private long uid;
    private boolean vip;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserBean user = UserCache.getUser();
        if (user != null) {
            uid = user.getUid();
        }
        UserBasicInfoBean basicInfo = UserCache.getUserBasicInfo();
        if (basicInfo != null) {
            vip = basicInfo.getIs_vip();
        }
        InstallationId.getInstallationId(this);
        KeepAliveUtils.registerPushIfMainProcess(this);
        KeepAliveUtils.scheduleKeepAliveJob(this);
    }

    public static MainApp getInstance() {
        return instance;
    }

    public static long getUid() {
        return instance.uid;
    }

    /**
     * Changes only the in-memory value; UserCache is not updated here.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public static boolean isVip() {
        return instance.vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /** The account a user signs in with is the user id. */
    public static String getAccount() {
        // Before any user is cached, the uid is 0 and this returns "0".
        return String.valueOf(getUid());
    }

    public static String getPhoneNumber() {
        TelephonyManager manager = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        // Requires phone-state permission, and returns null or an empty string when the SIM does
        // not provide the number.
        return manager.getLine1Number();
    }
}
