/*
 * Groups a conversation's type and target id with one Message so that they travel as a single
 * object. The constructor sets all three fields, and each has a plain getter and setter with no
 * checks. Nulls are stored as given, and nothing ties the message to the stored type or id.
 */
package com.quadedex.umarket.holder2;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationMessageHolder
{
    private Conversation.ConversationType conversationType;
    private String targetId;
    private Message message;

    public ConversationMessageHolder(Conversation.ConversationType conversationType, String targetId, Message message) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.message = message;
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

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
