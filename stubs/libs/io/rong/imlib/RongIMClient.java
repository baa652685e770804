// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (the SDK is not served): the IM client over an in-memory
// store of each signed-in user's conversations and messages (ids growing, unread counts, top flag). Results arrive on
// the main thread, as the SDK delivers them. Messages come in through StandInImServer.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    /**
     * Only CLIENT_NOT_INIT exists in this stub, and every failure below reports it; the SDK's
     * ErrorCode has many codes, covering network, timeout and server errors among others.
     */
    public enum ErrorCode {
        CLIENT_NOT_INIT(33001, "client is not connected");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** @param left how many more messages of the same batch follow */
        boolean onReceived(Message message, int left);
    }

    /** One conversation of the store; messages oldest first. */
    private static class Record {
        Conversation.ConversationType type;
        String targetId;
        final List<Message> messages = new ArrayList<>();
        int unread;
        boolean top;
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static Handler mainHandler;
    private static OnReceiveMessageListener receiveListener;
    private static int lastMessageId;

    /** user id -> (type value + target id -> conversation) */
    private final Map<String, Map<String, Record>> stores = new HashMap<>();
    private String userId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Signs in with a token issued by the IM server, then takes the messages that waited for this user. */
    public static RongIMClient connect(String token, final ConnectCallback callback) {
        final String id = StandInImServer.userIdOf(token);
        if (id == null) {
            post(new Runnable() {
                @Override public void run() {
                    callback.onTokenIncorrect();
                }
            });
            return INSTANCE;
        }
        synchronized (INSTANCE) {
            INSTANCE.userId = id;
        }
        post(new Runnable() {
            @Override public void run() {
                callback.onSuccess(id);
            }
        });
        List<Message> waiting = StandInImServer.takeWaiting(id);
        for (int i = 0; i < waiting.size(); i++) {
            INSTANCE.receive(waiting.get(i), waiting.size() - 1 - i);
        }
        return INSTANCE;
    }

    /** Drops the connection: until the next connect, calls answer that the client is not connected. */
    public synchronized void disconnect() {
        userId = null;
    }

    /**
     * Package-private in this stub, so app code cannot call it, whereas the SDK's getCurrentUserId
     * is public; here it gives the id that connect set, or null after disconnect.
     */
    synchronized String getCurrentUserId() {
        return userId;
    }

    /** Stores a message the server pushed to the signed-in user and hands it to the receive listener. */
    void receive(final Message message, final int left) {
        synchronized (this) {
            Record record = record(message.getConversationType(), message.getTargetId(), true);
            message.setMessageId(++lastMessageId);
            record.messages.add(message);
            record.unread++;
        }
        post(new Runnable() {
            @Override public void run() {
                if (receiveListener != null) {
                    receiveListener.onReceived(message, left);
                }
            }
        });
    }

    /**
     * pushContent and pushData are ignored in this stub, while the SDK uses them for the push
     * notification that an offline recipient gets; a send while signed out reaches only
     * resultCallback, through fail.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            String pushContent, String pushData, final SendMessageCallback sendCallback,
            final ResultCallback<Message> resultCallback) {
        final Message message = Message.obtain(targetId, type, content);
        final String sender;
        synchronized (this) {
            sender = userId;
            if (sender != null) {
                message.setSenderUserId(sender);
                message.setSentTime(System.currentTimeMillis());
                message.setMessageId(++lastMessageId);
                record(type, targetId, true).messages.add(message);
            }
        }
        if (sender == null) {
            fail(resultCallback);
            return;
        }
        StandInImServer.forward(message);
        post(new Runnable() {
            @Override public void run() {
                resultCallback.onSuccess(message);
                sendCallback.onSuccess(message.getMessageId());
            }
        });
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
            ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /** Up to count messages older than oldestMessageId (-1: from the latest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
            int count, ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        synchronized (this) {
            if (userId == null) {
                fail(callback);
                return;
            }
            Record record = record(type, targetId, false);
            for (int i = record == null ? -1 : record.messages.size() - 1; i >= 0 && page.size() < count; i--) {
                Message message = record.messages.get(i);
                if (oldestMessageId < 0 || message.getMessageId() < oldestMessageId) {
                    page.add(message);
                }
            }
        }
        succeed(callback, page);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
            ResultCallback<Boolean> callback) {
        synchronized (this) {
            if (userId == null) {
                fail(callback);
                return;
            }
            Record record = record(type, targetId, false);
            if (record != null) {
                record.unread = 0;
            }
        }
        succeed(callback, true);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
            ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            if (userId == null) {
                fail(callback);
                return;
            }
            Record record = record(type, targetId, false);
            found = record != null;
            if (found) {
                record.top = isTop;
            }
        }
        succeed(callback, found);
    }

    /** Removes the conversations of these types with their messages. */
    public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
        synchronized (this) {
            if (userId == null) {
                fail(callback);
                return;
            }
            List<Conversation.ConversationType> cleared = Arrays.asList(types);
            for (Iterator<Record> it = store().values().iterator(); it.hasNext(); ) {
                if (cleared.contains(it.next().type)) {
                    it.remove();
                }
            }
        }
        succeed(callback, true);
    }

    /** Top conversations first, then the latest activity first; null when there are none, as the SDK answers. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            if (userId == null) {
                fail(callback);
                return;
            }
            List<Record> records = new ArrayList<>(store().values());
            Collections.sort(records, new Comparator<Record>() {
                @Override public int compare(Record a, Record b) {
                    if (a.top != b.top) {
                        return a.top ? -1 : 1;
                    }
                    return Long.compare(latestTime(b), latestTime(a));
                }
            });
            for (Record record : records) {
                list.add(snapshot(record));
            }
        }
        succeed(callback, list.isEmpty() ? null : list);
    }

    private static long latestTime(Record record) {
        return record.messages.isEmpty() ? 0 : record.messages.get(record.messages.size() - 1).getSentTime();
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
            ResultCallback<Conversation> callback) {
        Conversation conversation;
        synchronized (this) {
            if (userId == null) {
                fail(callback);
                return;
            }
            Record record = record(type, targetId, false);
            conversation = record == null ? null : snapshot(record);
        }
        succeed(callback, conversation);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
            ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            if (userId == null) {
                fail(callback);
                return;
            }
            removed = store().remove(key(type, targetId)) != null;
        }
        succeed(callback, removed);
    }

    /**
     * The info argument is ignored here and any kefuId opens a session, answered only by onSuccess
     * with a newly made CustomServiceConfig or by onError; the SDK also drives the listener's
     * other callbacks, such as mode changes and group choice, from the service's replies.
     */
    public void startCustomService(String kefuId, final ICustomServiceListener listener, CSCustomServiceInfo info) {
        final String user = getCurrentUserId();
        if (user == null) {
            post(new Runnable() {
                @Override public void run() {
                    listener.onError(ErrorCode.CLIENT_NOT_INIT.getValue(), ErrorCode.CLIENT_NOT_INIT.getMessage());
                }
            });
            return;
        }
        StandInImServer.startCustomService(user, kefuId);
        post(new Runnable() {
            @Override public void run() {
                listener.onSuccess(new CustomServiceConfig());
            }
        });
    }

    public void stopCustomService(String kefuId) {
        String user = getCurrentUserId();
        if (user != null) {
            StandInImServer.stopCustomService(user, kefuId);
        }
    }

    private Map<String, Record> store() {
        Map<String, Record> store = stores.get(userId);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(userId, store);
        }
        return store;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getValue() + "/" + targetId;
    }

    private Record record(Conversation.ConversationType type, String targetId, boolean create) {
        Record record = store().get(key(type, targetId));
        if (record == null && create) {
            record = new Record();
            record.type = type;
            record.targetId = targetId;
            store().put(key(type, targetId), record);
        }
        return record;
    }

    private static Conversation snapshot(Record record) {
        Conversation conversation = Conversation.obtain(record.type, record.targetId, null);
        conversation.setUnreadMessageCount(record.unread);
        if (!record.messages.isEmpty()) {
            conversation.setLatestMessage(record.messages.get(record.messages.size() - 1).getContent());
        }
        conversation.setSentTime(latestTime(record));
        return conversation;
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T result) {
        post(new Runnable() {
            @Override public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private static void fail(final ResultCallback<?> callback) {
        post(new Runnable() {
            @Override public void run() {
                if (callback != null) {
                    callback.onError(ErrorCode.CLIENT_NOT_INIT);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
