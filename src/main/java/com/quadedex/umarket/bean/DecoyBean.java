package com.quadedex.umarket.bean;

/**
 * 每日推荐
 * portrait:头像
 */
public class DecoyBean {

    private String portrait;

    public String getPortrait() {
        return portrait;
    }
}
