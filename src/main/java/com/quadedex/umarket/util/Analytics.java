/*
 * Static wrappers that each report one fixed Umeng event name through MobclickAgent.onEvent, so
 * every caller files a given action under the same spelled id.
 */
package com.quadedex.umarket.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计事件：each call reports one Umeng event.
 */
public class Analytics {

    /**
     * The string is the event id the count is filed under; changing it starts counting under a new
     * id.
     */
    public static void trackSayHi(Context context) {
        MobclickAgent.onEvent(context, "say_hi");
    }

    public static void trackFollow(Context context) {
        MobclickAgent.onEvent(context, "follow");
    }

    public static void trackVipClick(Context context) {
        MobclickAgent.onEvent(context, "vip_click");
    }

    public static void trackPayClick(Context context) {
        MobclickAgent.onEvent(context, "pay_click");
    }

    /**
     * Reported apart from vip_click, so the share of VIP clicks that end in a join can be
     * compared.
     */
    public static void recordVipJoin(Context context) {
        MobclickAgent.onEvent(context, "vip_join");
    }

    public static void onLookMeOpenVip(Context context) {
        MobclickAgent.onEvent(context, "look_me_open_vip");
    }

    public static void onGiveCostShow(Context context) {
        MobclickAgent.onEvent(context, "give_cost_show");
    }

    public static void onGiveCostPay(Context context) {
        MobclickAgent.onEvent(context, "give_cost_pay");
    }

    /**
     * One event per pay way; trackPaySuccess is reported separately, so the chosen way and the
     * outcome are two events.
     */
    public static void trackAlipay(Context context) {
        MobclickAgent.onEvent(context, "pay_alipay");
    }

    public static void trackWeixinPay(Context context) {
        MobclickAgent.onEvent(context, "pay_weixin");
    }

    public static void trackUnionPay(Context context) {
        MobclickAgent.onEvent(context, "pay_unionpay");
    }

    public static void trackPaySuccess(Context context) {
        MobclickAgent.onEvent(context, "pay_success");
    }
}
