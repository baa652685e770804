package com.quadedex.umarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quadedex.umarket.bean.UserBean;
import com.quadedex.umarket.util.UserCache;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;
import standin.User;

/**
 * Starts the stand-in server once per test JVM, before the app's network classes load, and points
 * the app's server settings at it.
 */
public final class StandIn {

    private static StandInServer server;

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            for (String name : new String[]{"api", "google", "baidu", "weixin"}) {
                System.setProperty("umarket." + name + ".url", server.url());
            }
        }
        return server;
    }

    /** The stand-in's data, emptied. */
    public static Store freshStore() {
        Store store = server().store;
        store.reset();
        return store;
    }

    /** Registers a user on the stand-in and signs them in on this device, as a login does. */
    public static User signIn(String nickname) {
        User user = server().store.addUser(nickname, "1", 26, "广东", "深圳");
        UserCache.saveUser(new UserBean(true, user.uid, user.password));
        return user;
    }

    /** Idles the main looper until the condition holds: network answers arrive from io threads. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void awaitToast(final String text) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** The class name of the next activity the app starts. */
    public static String awaitStarted() {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0].getComponent().getClassName();
    }

    /** The signed-in user's private conversation with targetId, as the IM client keeps it. */
    public static Conversation conversation(String targetId) {
        final Conversation[] result = new Conversation[1];
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, targetId,
                new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        result[0] = conversation;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }
}
