package com.quadedex.umarket.bean;

/**
 * 融云Token (app/im/get_token.php)
 * token:融云连接 token
 */
public class RongToken {

    private String token;

    public String getToken() {
        return token;
    }
}
