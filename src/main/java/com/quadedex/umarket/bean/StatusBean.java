package com.quadedex.umarket.bean;

/**
 * 发送聊天信息的结果 (app/message/send.php). No caller reads a member yet.
 */
public class StatusBean {
}
