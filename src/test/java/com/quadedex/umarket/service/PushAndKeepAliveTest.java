/*
 * Robolectric tests of the push-registration and keep-alive paths. A boot broadcast, the app's own
 * startup and a run of the scheduled job must each lead to a register result that the push
 * receiver logs. An arrived-notification broadcast must reach RxBus subscribers, and
 * KeepAliveUtils must tell the push process apart by both name and pid. TemptedService must send
 * its message only after a delay. Broadcasts are delivered by idling the main looper, and the
 * delay runs on a TestScheduler that stands in for RxJava's IO scheduler through a hook.
 */
package com.quadedex.umarket.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.StandIn;
import com.quadedex.umarket.holder2.PushNotificationArrivedEvent;
import com.quadedex.umarket.util.KeepAliveUtils;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.UserCache;

import io.rong.imlib.StandInImServer;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.Store;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class PushAndKeepAliveTest {

    /**
     * The Application instance Robolectric creates for each test, after running the app's startup.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers pending broadcasts and tells whether the push receiver got a register result. */
    private boolean registerResultReceived() {
        // Idling the main looper first runs any queued broadcast receivers, so their log lines
        // exist before the scan.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiMessageReceiver")) {
            // A prefix match accepts any text that follows the command part of the logged message.
            if (item.msg.startsWith("onReceiveRegisterResult is called. command={register}")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bootStartsPushServiceAndRegistersPush() {
        // Draining the looper and then clearing the log drops any register result logged during
        // startup, so the assertion below can only pass because of the boot broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(registerResultReceived());
        // getNextStartedService takes the oldest service intent started through the app, so
        // StartPushService must be the first service started since the app was created.
        assertEquals(StartPushService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void appStartRegistersPushAndSchedulesJobThatRegistersAgain() {
        // No broadcast is sent here, so the register result must come from the app's startup,
        // which Robolectric ran before the test.
        assertTrue(registerResultReceived());
        // Startup must also leave at least one pending job, and the first one must target
        // KeepService; an empty list would throw IndexOutOfBoundsException.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(KeepService.class.getName(), job.getService().getClassName());

        // Clearing the log separates the job's register result from the one that startup produced.
        ShadowLog.clear();
        // The job is run by hand because Robolectric does not run scheduled jobs on its own, so
        // onStartJob has to cope with null parameters.
        Robolectric.setupService(KeepService.class).onStartJob(null);
        assertTrue(registerResultReceived());
    }

    @Test
    public void arrivedNotificationPostsEvent() {
        final List<Object> events = new ArrayList<>();
        // The subscription is taken before the broadcast so the event is not missed, and it is
        // dropped afterwards because RxBus is reached through static methods and outlives the
        // test.
        Subscription subscription = RxBus.observe(PushNotificationArrivedEvent.class).subscribe(new Action1<PushNotificationArrivedEvent>() {
            @Override
            public void call(PushNotificationArrivedEvent event) {
                events.add(event);
            }
        });
        // Restricting the intent to the app's package means only this app's receivers get it.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED").setPackage(app.getPackageName())
                .putExtra("title", "新消息"));
        shadowOf(Looper.getMainLooper()).idle();
        subscription.unsubscribe();
        // Exactly one event is expected, so two deliveries of the same broadcast would also fail
        // this test.
        assertEquals(1, events.size());
    }

    @Test
    public void onlyTheCurrentPushProcessCountsAsPushProcess() {
        // The pushservice entry carries this process's pid, so the check has to match on both the
        // process name and the current pid.
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":pushservice", Process.myPid(), null);
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setProcesses(Collections.singletonList(push));
        // With only that entry listed, the current process is the push process.
        assertFalse(KeepAliveUtils.isNotPushProcess(app));
        push.pid = Process.myPid() + 1;
        // The push entry now has another pid, and the main process holds the current pid, so this
        // process must be reported as not the push one.
        am.setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null), push));
        assertTrue(KeepAliveUtils.isNotPushProcess(app));
    }

    @Test
    public void temptedServiceRestartedWithoutIntentKeepsRunning() {
        // Android passes a null intent when it restarts a service that asked to be restarted; the
        // test passes as long as onStartCommand returns without throwing.
        Robolectric.setupService(TemptedService.class).onStartCommand(null, 0, 1);
    }

    @Test
    public void temptedServiceAsksForReplyAfterItsDelay() {
        Store store = StandIn.freshStore();
        User me = StandIn.signIn("阿明");
        User her = store.addUser("小芳", "2", 24, "广东", "深圳");
        // greets maps the signed-in user's uid to the set of uids that user has greeted, here only
        // the other user.
        store.greets.put(me.uid, new java.util.HashSet<>(Collections.singleton(her.uid)));
        MainApp.getInstance().setUid(me.uid);
        final TestScheduler scheduler = new TestScheduler();
        // Every Schedulers.io() lookup now returns the TestScheduler, so nothing scheduled on IO
        // runs until the test advances virtual time.
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler ioScheduler) {
                return scheduler;
            }
        });
        try {
            // start only queues the service intent; buildService then runs create and startCommand
            // with that same intent, as the system would.
            TemptedService.start(app, (int) her.uid);
            Robolectric.buildService(TemptedService.class, shadowOf(app).getNextStartedService())
                    .create().startCommand(0, 1);
            // At 199 virtual seconds nothing has been sent yet; one more second reaches 200, the
            // point at which the message must appear.
            scheduler.advanceTimeBy(199, TimeUnit.SECONDS);
            assertTrue(store.messagesBetween(me.uid, her.uid).isEmpty());
            scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
            // The message text must equal the other user's name.
            assertEquals("小芳", store.messagesBetween(me.uid, her.uid).get(0).message);
            // Once a token for the signed-in user is saved and ImManager is initialised, the
            // conversation with the other user must show the same text as its latest message.
            UserCache.saveUserToken(StandInImServer.issueToken(String.valueOf(me.uid)));
            ImManager.init(app);
            assertEquals("小芳", ((TextMessage) StandIn.conversation(String.valueOf(her.uid)).getLatestMessage()).getContent());
        } finally {
            // The hook is reset even when an assertion fails, so later tests get the real IO
            // scheduler back.
            RxJavaHooks.setOnIOScheduler(null);
        }
    }
}
