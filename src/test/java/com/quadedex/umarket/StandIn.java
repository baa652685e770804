package com.quadedex.umarket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadedex.umarket.bean.UserBean;
import com.quadedex.umarket.util.UserCache;

import java.util.concurrent.Callable;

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
}
