package com.quadedex.umarket.holder2;

import io.rong.imlib.model.Message;

/**
 * Wraps a Message with a boolean. The constructor leaves flag at its default of false until
 * setFlag is called.
 */
public class MessageFlagHolder
{
    private Message message;
    private boolean flag;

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

    public boolean isFlag()
    {
        return flag;
    }

    public void setFlag(final boolean flag)
    {
        this.flag = flag;
    }
}
