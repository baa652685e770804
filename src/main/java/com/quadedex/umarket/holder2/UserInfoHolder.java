/*
 * Wraps one WxUserInfo in a mutable holder; the constructor and the setter store the reference as
 * given, null included.
 */
package com.quadedex.umarket.holder2;

import com.quadedex.umarket.bean.WxUserInfo;

public class UserInfoHolder {

    private WxUserInfo userInfo;

    public UserInfoHolder(final WxUserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public WxUserInfo getUserInfo()
    {
        return userInfo;
    }

    public void setUserInfo(final WxUserInfo userInfo)
    {
        this.userInfo = userInfo;
    }
}
