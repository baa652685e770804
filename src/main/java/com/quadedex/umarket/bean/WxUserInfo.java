/*
 * Read-only WeChat profile that WXEntryActivity fetches after the token exchange and then posts,
 * wrapped in a UserInfoHolder.
 */
package com.quadedex.umarket.bean;

/**
 * 微信用户信息 (sns/userinfo)
 * openid, unionid, nickname, sex(1男 2女), province, city, country, headimgurl:头像
 */
public class WxUserInfo {

    private String openid;
    private String unionid;
    private String nickname;
    /**
     * Kept as the int code WeChat sends; the getter does no mapping, so a value other than the two
     * listed reaches callers unchanged.
     */
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
