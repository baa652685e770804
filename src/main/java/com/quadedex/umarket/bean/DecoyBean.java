/*
 * Holds a user id and portrait; uid is 0 and portrait null when either is absent.
 */
package com.quadedex.umarket.bean;

/**
 * 每日推荐
 * uid:用户id
 * portrait:头像
 */
public class DecoyBean {

    private int uid;
    private String portrait;

    public int getUid() {
        return uid;
    }

    public String getPortrait() {
        return portrait;
    }
}
