/*
 * Carries the answer to a tempted reply: a success flag and the reply text.
 */
package com.quadedex.umarket.bean;

/**
 * 诱惑回复结果
 * status:是否成功
 * message:回复内容
 */
public class TemptedBean {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
