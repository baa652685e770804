package com.quadedex.umarket.bean;

/**
 * 消息列表项 (app/message/list.php). No caller reads a member yet.
 */
public class MessageBean {
}
