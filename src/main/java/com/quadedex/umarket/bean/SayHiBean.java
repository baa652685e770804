/*
 * Carries the say-hi answer's one success flag, read through getStatus.
 */
package com.quadedex.umarket.bean;

/**
 * 打招呼结果
 * status:是否成功
 */
public class SayHiBean {

    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
