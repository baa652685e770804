package com.quadedex.umarket.bean;

/**
 * 融云Token (app/im/get_token.php). No caller reads a member yet.
 */
public class RongToken {
}
