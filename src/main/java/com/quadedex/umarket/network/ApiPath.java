/*
 * Holds the server base URL, replaceable through umarket.api.url, and appends userId to the avatar
 * path.
 */
package com.quadedex.umarket.network;

/**
 * API 地址
 *
 */
public class ApiPath {

    public static final String BASE_URL = System.getProperty("umarket.api.url", "http://dating.example/");

    public static String getAvatarUrl(String userId) {
        return BASE_URL + "app/photos/avatar.php?userId=" + userId;
    }
}
