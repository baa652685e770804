/*
 * Boxes one String that can be read or replaced through the accessors or directly, since value is
 * public.
 */
package com.quadedex.umarket.holder2;

public class StringHolder
{
    public String value;

    public StringHolder(final String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(final String value)
    {
        this.value = value;
    }
}
