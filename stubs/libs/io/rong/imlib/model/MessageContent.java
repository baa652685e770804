// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent (the SDK is not served): base of message contents.
package io.rong.imlib.model;

public abstract class MessageContent {

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
