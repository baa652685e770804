package com.quadedex.umarket.bean;

/**
 * 操作结果 (登录, 修改密码, 关注, 上传...)
 * status:是否成功
 * message:提示信息
 */
public class MessageState {

    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
