/*
 * Wraps a single Message in a mutable holder; the constructor and the setter store whatever
 * reference is passed, null included.
 */
package com.quadedex.umarket.holder2;

import io.rong.imlib.model.Message;

public class MessageHolder
{
    private Message message;

    public MessageHolder(final Message message)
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
}
