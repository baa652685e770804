package com.quadedex.umarket;

/**
 * Ids of the layouts' binding variables, in the order data binding gives them (sorted by name).
 * ActivityUserInfoBinding uses 1 and 2, ActivityUserInfoSettingBinding uses 3.
 */
public class BR {
    public static final int _all = 0;
    public static final int condBean = 1;
    public static final int userDetailInfo = 2;
    public static final int userInfo = 3;
}
