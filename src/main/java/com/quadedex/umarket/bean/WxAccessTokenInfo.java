package com.quadedex.umarket.bean;

/**
 * 微信 sns/oauth2/access_token 结果. No caller reads a member yet.
 */
public class WxAccessTokenInfo {
}
