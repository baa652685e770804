/*
 * Started service that, while alive, runs a heartbeat thread which hands a push-registration task
 * to a thread pool every minute. onCreate starts the heartbeat through MessageManager and
 * registers BootBroadcastReceiver for screen-off, so each screen-off calls startService on this
 * service again. onDestroy stops the heartbeat, unregisters the receiver and sends a custom
 * destroy broadcast.
 */
package com.quadedex.umarket.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.quadedex.umarket.receiver.BootBroadcastReceiver;
import com.quadedex.umarket.util.KeepAliveUtils;
import com.quadedex.umarket.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartPushService extends Service {
    private MessageManager messageManager;
    private BootBroadcastReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        messageManager = new MessageManager(this);
        messageManager.restart();
        receiver = new BootBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen-off is delivered only to receivers registered in code, so it is registered here
        // rather than in the manifest.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        Logger.info("StartPushService", "onDestroy");
        messageManager.pause();
        // Must match the registerReceiver in onCreate, otherwise the receiver would leak past the
        // service.
        unregisterReceiver(receiver);
        sendBroadcast(new Intent("com.online.dating.service.StartPushService_Destroy"));
        super.onDestroy();
    }

    /**
     * Holds the current heartbeat thread. paused is set only when pause() interrupts a live
     * thread, so resumeIfPaused() restarts only in that case.
     */
    static class MessageManager {
        private final StartPushService service;
        private Thread thread;
        private boolean paused = false;

        public MessageManager(StartPushService service) {
            this.service = service;
        }

        public void pause() {
            if (thread != null && thread.isAlive()) {
                paused = true;
                thread.interrupt();
                Logger.info("MessageManager", "messageMgr.pauseThread");
            }
        }

        public void restart() {
            Logger.info("MessageManager", "messageMgr.restartThread");
            if (thread != null) {
                // Interrupting the old thread before replacing it lets its loop end, so only the
                // new loop keeps running.
                thread.interrupt();
            }
            thread = new HeartbeatThread(service);
            thread.start();
            paused = false;
        }

        public void resumeIfPaused() {
            if (paused) {
                restart();
            }
        }
    }

    /**
     * Loop that submits task to its own cached pool and then sleeps INTERVAL_MS (60 s). The first
     * submission happens as soon as the thread starts.
     */
    static class HeartbeatThread extends Thread {
        private static final long INTERVAL_MS = 60000;
        private Context context;
        private ExecutorService executor;
        private static final String TAG = HeartbeatThread.class.getSimpleName();
        private Runnable task = new Runnable() {
            @Override
            public void run() {
                KeepAliveUtils.registerPushIfNotPushProcess(context);
            }
        };

        public HeartbeatThread(StartPushService context) {
            this.context = context;
            executor = Executors.newCachedThreadPool();
        }

        @Override
        public void interrupt() {
            Logger.info(TAG, "interrupt");
            super.interrupt();
        }

        @Override
        public void run() {
            try {
                while (!isInterrupted()) {
                    executor.execute(task);
                    // An interrupt during sleep throws and ends the loop through the catch; one
                    // that arrives between iterations is seen by isInterrupted().
                    Thread.sleep(INTERVAL_MS);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
