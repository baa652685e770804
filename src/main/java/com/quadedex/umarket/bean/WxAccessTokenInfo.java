/*
 * Holds the token and openid from WeChat's code exchange; WXEntryActivity passes both straight to
 * getWxUserInfo.
 */
package com.quadedex.umarket.bean;

/**
 * 微信 sns/oauth2/access_token 结果
 * access_token:接口调用凭证
 * openid:用户在本应用的唯一标识
 */
public class WxAccessTokenInfo {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
