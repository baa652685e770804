/*
 * Holds the UnionPay order answer: whether it succeeded and its tn number.
 */
package com.quadedex.umarket.bean;

/**
 * 银联下单结果
 * status:是否成功
 * tn:交易流水号
 */
public class UnionPayBean {

    private boolean status;
    private String tn;

    public boolean isStatus() {
        return status;
    }

    public String getTn() {
        return tn;
    }
}
