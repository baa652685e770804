// Stand-in for the RongCloud IM server that RongIMClient talks to (part of the IM stand-in, not an SDK class): issues
// tokens, pushes messages to the signed-in client (or keeps them until that user connects), takes the messages the
// client sends and keeps the customer-service sessions.
package io.rong.imlib;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class StandInImServer {

    private static final Map<String, String> users = new HashMap<>();
    private static final Map<String, List<Message>> waiting = new HashMap<>();
    private static final Set<String> customServices = new HashSet<>();

    private StandInImServer() {
    }

    /** A new token that connects as this user. */
    public static synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        users.put(token, userId);
        return token;
    }

    /**
     * The user a token connects as: one issued here, or one the app server got for a user ("uid.signature",
     * the signature being the MD5 of "rongcloud:" + uid, as the stand-in app server makes it).
     */
    static synchronized String userIdOf(String token) {
        if (token == null || users.containsKey(token)) {
            return token == null ? null : users.get(token);
        }
        String[] parts = token.split("\\.");
        return parts.length == 2 && parts[1].equals(md5("rongcloud:" + parts[0])) ? parts[0] : null;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends content from one user to another as the IM server pushes it: the receiving client stores it under the
     * sender's conversation and calls its receive listener, at once when that user is connected, else on connect.
     */
    public static void push(String fromUserId, String toUserId, Conversation.ConversationType type,
            MessageContent content) {
        Message message = Message.obtain(fromUserId, type, content);
        message.setSenderUserId(fromUserId);
        message.setSentTime(System.currentTimeMillis());
        RongIMClient client = RongIMClient.getInstance();
        if (toUserId.equals(client.getCurrentUserId())) {
            client.receive(message, 0);
        } else {
            synchronized (StandInImServer.class) {
                List<Message> list = waiting.get(toUserId);
                if (list == null) {
                    list = new ArrayList<>();
                    waiting.put(toUserId, list);
                }
                list.add(message);
            }
        }
    }

    /** A message the client sent goes on to its target. */
    static void forward(Message sent) {
        push(sent.getSenderUserId(), sent.getTargetId(), sent.getConversationType(), sent.getContent());
    }

    static synchronized List<Message> takeWaiting(String userId) {
        List<Message> list = waiting.remove(userId);
        return list == null ? new ArrayList<Message>() : list;
    }

    static synchronized void startCustomService(String userId, String kefuId) {
        customServices.add(userId + "/" + kefuId);
    }

    static synchronized void stopCustomService(String userId, String kefuId) {
        customServices.remove(userId + "/" + kefuId);
    }

    /** Whether this user has a customer-service session open with kefuId. */
    public static synchronized boolean isCustomServiceOpen(String userId, String kefuId) {
        return customServices.contains(userId + "/" + kefuId);
    }
}
