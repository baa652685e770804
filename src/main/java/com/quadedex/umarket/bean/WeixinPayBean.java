/*
 * Read-only holder for the three values a WeChat unified order returns; the getters keep the
 * snake_case field names as they stand.
 */
package com.quadedex.umarket.bean;

/**
 * 微信统一下单结果
 * mch_id:商户号
 * prepay_id:预支付交易会话标识
 * nonce_str:随机字符串
 */
public class WeixinPayBean {

    private String mch_id;
    private String prepay_id;
    private String nonce_str;

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }
}
