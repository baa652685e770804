/*
 * Groups a conversation's type and target id with an unread count in one mutable object. The
 * constructor sets all three, and the setters replace them with no checks, so null values and any
 * int count, negative included, are kept as given.
 */
package com.quadedex.umarket.holder2;

import io.rong.imlib.model.Conversation;

public class ConversationInfo {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int unreadCount;

    public ConversationInfo(Conversation.ConversationType conversationType, String targetId, int unreadCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.unreadCount = unreadCount;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
