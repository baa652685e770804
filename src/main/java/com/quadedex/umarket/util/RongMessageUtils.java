/*
 * Reads display fields out of Rong IM message content by concrete type and routes the outcome of
 * asynchronous conversation operations to one boolean callback. booleanCallback is the adapter
 * both public operations share: success forwards the SDK's value, and any error is logged and
 * reported as false.
 */
package com.quadedex.umarket.util;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongMessageUtils {

    private static final String TAG = RongMessageUtils.class.getSimpleName();

    /**
     * Only text messages yield their body. Image, voice, other and null content fall to fixed
     * return values, because instanceof is false for null.
     */
    public static String getMessageContent(MessageContent messageContent) {
        if (messageContent instanceof TextMessage) {
            return ((TextMessage) messageContent).getContent();
        } else if (messageContent instanceof ImageMessage) {
            return "";
        } else if (messageContent instanceof VoiceMessage) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * Text, image and voice messages each expose an extra field; null or other content types fall
     * to the final branch.
     */
    public static String getMessageExtra(MessageContent messageContent) {
        if (messageContent instanceof TextMessage) {
            return ((TextMessage) messageContent).getExtra();
        } else if (messageContent instanceof ImageMessage) {
            return ((ImageMessage) messageContent).getExtra();
        } else if (messageContent instanceof VoiceMessage) {
            return ((VoiceMessage) messageContent).getExtra();
        } else {
            return "";
        }
    }

    /**
     * The callback may be null; in that case results are dropped, with errors still logged.
     */
    private static RongIMClient.ResultCallback<Boolean> booleanCallback(final BooleanCallback callback) {
        return new RongIMClient.ResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                handleResult(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.error(TAG, "errorCode = " + errorCode.getValue() + ", message = " + errorCode.getMessage());
                handleResult(false);
            }

            public void handleResult(Boolean ret) {
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        };
    }

    /**
     * Both operations return at once, and the outcome arrives later through the adapter.
     */
    public static void setTopConversation(Conversation.ConversationType type, String targetId, boolean isTop, BooleanCallback callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, booleanCallback(callback));
    }

    public static void clearUnreadStatus(Conversation.ConversationType type, String targetId, BooleanCallback callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, booleanCallback(callback));
    }

    public interface BooleanCallback {

        void onResult(Boolean ret);
    }
}
