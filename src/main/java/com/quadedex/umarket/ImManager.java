/*
 * Runs on static state plus one lazily created instance. init registers the receive listener and
 * then connects with the token saved in UserCache; fetchToken is what saves a new token there.
 * Each received message is compared with the static current target and type that the two setters
 * hold, and only then is it posted or notified. Names saved under an "im_user_" key are shared by
 * saveUser, fillConversationInfo and the notification title. The instance's notifiedTargets set
 * links notify to cancelNotification.
 */
package com.quadedex.umarket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.quadedex.umarket.bean.RongToken;
import com.quadedex.umarket.holder2.MessageFlagHolder;
import com.quadedex.umarket.holder2.MessageHolder;
import com.quadedex.umarket.holder2.ImConnectedEvent;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.PreferenceStore;
import com.quadedex.umarket.util.RongMessageUtils;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.UserCache;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The IM connection: connects with the user's token, posts an ImConnectedEvent once connected and, for each received
 * message, a MessageFlagHolder (whether the message belongs to the open conversation) and a MessageHolder; a message
 * of any other conversation also raises a notification. Keeps the names of users the app has met, for conversation
 * titles, and asks the server for the names of the others.
 */
public class ImManager {

    private static final String TAG = Logger.buildTag("ImManager");
    /**
     * Used for the channel created on Android O and later. On older versions NotificationCompat
     * ignores the channel id.
     */
    private static final String CHANNEL_ID = "messages";
    /**
     * Notifications are told apart by their tag, the target id, under this one id. Each
     * conversation therefore has at most one notification, and a new message replaces the previous
     * one.
     */
    private static final int NOTIFICATION_ID = 1;

    private static ImManager instance;
    /**
     * Read in onMessage together with currentConversationType; a message counts as open only when
     * both match. The type stays null until setCurrentConversationType is called.
     */
    private static String currentTargetId = "";
    private static Conversation.ConversationType currentConversationType;

    /**
     * Targets notified since the last cancel-all. Every access synchronizes on the set, because
     * notify and the cancel-all loop may run on different threads.
     */
    private final Set<String> notifiedTargets = new HashSet<>();

    /**
     * Synchronized so that concurrent first calls create one instance, and so one notifiedTargets
     * set.
     */
    public static synchronized ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    public static void init(Context context) {
        // The client is initialized before the listener is registered and before connect is
        // called.
        RongIMClient.init(context);
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                getInstance().onMessage(message);
                return false;
            }
        });
        String token = UserCache.getUserToken();
        // With no saved token the method returns without connecting, and nothing here retries.
        if (token == null || token.isEmpty()) {
            return;
        }
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                RxBus.post(new ImConnectedEvent());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.error(TAG, "connect error=" + errorCode.getMessage());
            }

            @Override
            public void onTokenIncorrect() {
                Logger.error(TAG, "connect: token incorrect");
            }
        });
    }

    /** Asks the server for the signed-in user's token and saves it; the token arrives on the main thread. */
    public static Observable<RongToken> fetchToken() {
        return DatingRetrofit.getDatingApi().getRongToken(MainApp.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<RongToken>() {
                    @Override
                    public void call(RongToken rongToken) {
                        UserCache.saveUserToken(rongToken.getToken());
                    }
                });
    }

    public static void setCurrentTargetId(String targetId) {
        currentTargetId = targetId;
    }

    public static void setCurrentConversationType(Conversation.ConversationType type) {
        currentConversationType = type;
    }

    public static void saveUser(String userId, String name) {
        // The key is the user id with a prefix; user 42 is stored under "im_user_42", the same key
        // savedName reads.
        PreferenceStore.getInstance().putString("im_user_" + userId, name);
    }

    private static String savedName(String userId) {
        return PreferenceStore.getInstance().getString("im_user_" + userId, null);
    }

    /**
     * Puts the name of the conversation's user into its title: the saved one, else the server's, which it saves (a
     * blocking call: off the main thread only). A target that is no user, or a failed call, leaves it as it is.
     */
    public static Conversation fillConversationInfo(Conversation conversation) {
        String targetId = conversation.getTargetId();
        String name = savedName(targetId);
        if (name == null) {
            try {
                // A non-numeric target id makes parseLong throw NumberFormatException, a
                // RuntimeException, so it ends in the catch below like a failed request does.
                name = DatingRetrofit.getDatingApi().getUserBasicInfo(Long.parseLong(targetId))
                        .toBlocking().first().getNickname();
                // A null nickname is not saved, so the next call for this target asks the server
                // again.
                if (name != null) {
                    saveUser(targetId, name);
                }
            } catch (RuntimeException e) {
                Logger.error(TAG, "no name for " + targetId + ": " + e);
            }
        }
        if (name != null) {
            conversation.setConversationTitle(name);
        }
        return conversation;
    }

    /**
     * Fills the list in place and returns the same list. Each entry without a saved name costs one
     * blocking request.
     */
    public static List<Conversation> fillConversationInfo(List<Conversation> conversations) {
        for (Conversation conversation : conversations) {
            fillConversationInfo(conversation);
        }
        return conversations;
    }

    private void onMessage(Message message) {
        // For example, with the current target "42" as a private conversation, a private message
        // from "42" is open and raises no notification; one from "43" is notified.
        boolean open = message.getTargetId().equals(currentTargetId)
                && message.getConversationType() == currentConversationType;
        MessageFlagHolder flagHolder = new MessageFlagHolder(message);
        flagHolder.setInOpenConversation(open);
        // Both holders are posted for every message, flag holder first, before any notification is
        // raised.
        RxBus.post(flagHolder);
        RxBus.post(new MessageHolder(message));
        if (!open) {
            notify(message);
        }
    }

    private void notify(Message message) {
        Context context = MainApp.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every notification; creating a channel that already exists with the same
            // values changes nothing.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        String name = savedName(message.getTargetId());
        // Only the saved name is used here, never a server request, so a target never named falls
        // back to its id.
        String title = name != null ? name : message.getTargetId();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(RongMessageUtils.getMessageContent(message.getContent()))
                .setAutoCancel(true)
                .setContentIntent(intent == null ? null
                        : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .build();
        synchronized (notifiedTargets) {
            // Recorded before posting so that a cancel-all covers this notification.
            notifiedTargets.add(message.getTargetId());
        }
        manager.notify(message.getTargetId(), NOTIFICATION_ID, notification);
    }

    /** Removes the notifications of every conversation. */
    public void cancelNotification() {
        synchronized (notifiedTargets) {
            // The lock is held while cancelling, so a concurrent notify waits and is not cleared
            // unseen.
            for (String targetId : notifiedTargets) {
                cancelNotification(targetId);
            }
            notifiedTargets.clear();
        }
    }

    /** Removes the notification of one conversation. */
    public void cancelNotification(String targetId) {
        NotificationManager manager = (NotificationManager) MainApp.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This does not remove the target from notifiedTargets; a later cancel-all cancels it
        // again, which has no effect on a notification already gone.
        manager.cancel(targetId, NOTIFICATION_ID);
    }
}
