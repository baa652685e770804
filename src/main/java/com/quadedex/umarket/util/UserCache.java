/*
 * Persists the signed-in user and related per-account values through PreferenceStore, storing
 * beans as JSON under their class simple names. Saving or clearing a bean also updates the
 * matching uid or VIP flag on MainApp, so those flags follow what is stored.
 */
package com.quadedex.umarket.util;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.bean.UserBasicInfoBean;
import com.quadedex.umarket.bean.UserBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserCache {

    /**
     * A null user makes putObject throw IllegalArgumentException, so MainApp's uid is not set.
     */
    public static void saveUser(UserBean user) {
        PreferenceStore.getInstance().putObject(UserBean.class.getSimpleName(), user);
        MainApp.getInstance().setUid(user.getUid());
    }

    public static void saveUserBasicInfo(UserBasicInfoBean userBasicInfoBean) {
        PreferenceStore.getInstance().putObject(UserBasicInfoBean.class.getSimpleName(), userBasicInfoBean);
        MainApp.getInstance().setVip(userBasicInfoBean.getIs_vip());
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static UserBean getUser() {
        return PreferenceStore.getInstance().getObject(UserBean.class.getSimpleName(), UserBean.class);
    }

    public static UserBasicInfoBean getUserBasicInfo() {
        return PreferenceStore.getInstance().getObject(UserBasicInfoBean.class.getSimpleName(), UserBasicInfoBean.class);
    }

    public static void clearUser() {
        PreferenceStore.getInstance().remove(UserBean.class.getSimpleName());
        MainApp.getInstance().setUid(0L);
    }

    public static void clearUserBasicInfo() {
        PreferenceStore.getInstance().remove(UserBasicInfoBean.class.getSimpleName());
        MainApp.getInstance().setVip(false);
    }

    public static void saveLocation(String location) {
        PreferenceStore.getInstance().putString("location", location);
    }

    public static String getLocation() {
        return PreferenceStore.getInstance().getString("location", null);
    }

    /**
     * The key includes the current account, so each account keeps its own token. getUserToken and
     * clearUserToken read the account at call time, so they reach a different key if the account
     * has changed.
     */
    public static void saveUserToken(String token) {
        PreferenceStore.getInstance().putString("user" + MainApp.getAccount(), token);
    }

    public static String getUserToken() {
        return PreferenceStore.getInstance().getString("user" + MainApp.getAccount(), null);
    }

    public static void clearUserToken() {
        // Putting a null string into SharedPreferences removes the key.
        PreferenceStore.getInstance().putString("user" + MainApp.getAccount(), null);
    }

    /**
     * Stores today's date in the default locale's medium style, the same form
     * DateUtils.getCurrentDate returns. Comparing getDateRecord with that value tells whether this
     * tag was saved today.
     */
    public static void saveDateRecord(String tag) {
        DateFormat dateFormat = SimpleDateFormat.getDateInstance();
        String date = dateFormat.format(new Date());
        PreferenceStore.getInstance().putString(MainApp.getAccount() + tag, date);
    }

    public static String getDateRecord(String tag) {
        return PreferenceStore.getInstance().getString(MainApp.getAccount() + tag, "");
    }

    /**
     * Unlike saveDateRecord, this key is shared by all accounts.
     */
    public static void saveRecommendDate() {
        String recommendDate = DateUtils.getCurrentDate();
        PreferenceStore.getInstance().putString("ShowRecommendDate", recommendDate);
    }

    public static String getRecommendDate() {
        return PreferenceStore.getInstance().getString("ShowRecommendDate", "");
    }
}
