/*
 * Read-only version record. version_code is an int and is 0 when the field is missing.
 */
package com.quadedex.umarket.bean;

/**
 * 最新版本
 * version_code:版本号
 * version_name:版本名
 * apk_url:下载地址
 */
public class LastVersionBean {

    private int version_code;
    private String version_name;
    private String apk_url;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getApk_url() {
        return apk_url;
    }
}
