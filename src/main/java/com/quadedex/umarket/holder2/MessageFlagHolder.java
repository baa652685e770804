package com.quadedex.umarket.holder2;

import io.rong.imlib.model.Message;

/**
 * Wraps a received Message with whether it belongs to the open conversation. The constructor leaves
 * that at false until setInOpenConversation is called.
 */
public class MessageFlagHolder
{
    private Message message;
    private boolean inOpenConversation;

    public MessageFlagHolder(final Message message)
    {
        this.message = message;
    }

    public Message getMessage()
    {
        return message;
    }

    public void setMessage(final Message message)
    {
        this.message = message;
    }

    public boolean isInOpenConversation()
    {
        return inOpenConversation;
    }

    public void setInOpenConversation(final boolean inOpenConversation)
    {
        this.inOpenConversation = inOpenConversation;
    }
}
