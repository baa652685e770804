// Stand-in for RongCloud IMLib's io.rong.imlib.model.Message (the SDK is not served): one stored message.
package io.rong.imlib.model;

import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class Message {

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageContent content;
    private String objectName;
    private long sentTime;

    /**
     * Sets objectName only for text, image and voice contents and leaves it null for any other;
     * the SDK takes it from the content class's message tag.
     */
    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        if (content instanceof TextMessage) {
            message.objectName = "RC:TxtMsg";
        } else if (content instanceof ImageMessage) {
            message.objectName = "RC:ImgMsg";
        } else if (content instanceof VoiceMessage) {
            message.objectName = "RC:VcMsg";
        }
        return message;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getObjectName() {
        return objectName;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
