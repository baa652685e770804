package com.quadedex.umarket.network;

/**
 * API 地址
 *
 */
public class ApiPath {

    public static final String BASE_URL = "http://dating.example/";

    public static String getAvatarUrl(String userId) {
        return "http://dating.example/app/photos/avatar.php?userId=" + userId;
    }
}
