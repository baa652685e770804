/*
 * Exercises the paged "who looked at me" list and the non-VIP visitor teaser under Robolectric.
 * Each test seeds visits straight into the store with lookedBy, then opens a screen from one plain
 * host activity and waits for its asynchronous load. The paging test also connects the
 * instant-messaging client with a token from StandInImServer, so that opening the list can be seen
 * to clear the unread count of conversation "100". The items helper can lay the list out at a
 * fixed size so rows bind as on a screen, and swipeUp sends a drag that asks for the next page.
 */
package com.quadedex.umarket.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.nukc.stateview.StateView;
import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.StandIn;
import com.quadedex.umarket.util.UserCache;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.StandInImServer;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Store;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {

    private Store store;
    private User me;
    /**
     * Every screen in a test is started from this host, and its next started intent is read back
     * to build the screen.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void signIn() {
        store = StandIn.freshStore();
        me = StandIn.signIn("阿明");
    }

    @Test
    public void whoLookedPagesByTenOpensProfileOrChatAndClearsVisitorsUnread() {
        MainApp.getInstance().setVip(true);
        // Twelve visitors aged 21 to 32; a page holds ten, so a second page of two is needed and a
        // third comes back empty.
        for (int i = 1; i <= 12; i++) {
            lookedBy(store.addUser("访客" + i, "2", 20 + i, "广东", "广州").uid);
        }
        // The token is saved before ImManager.init so the client connects as the signed-in user
        // and receives the pushed message.
        UserCache.saveUserToken(StandInImServer.issueToken(String.valueOf(me.uid)));
        StandInImServer.push("100", String.valueOf(me.uid), Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("有人看过你"));
        ImManager.init(RuntimeEnvironment.getApplication());
        // The pushed message leaves one unread message in conversation "100" before the list is
        // opened.
        assertEquals(1, unreadOf("100"));

        WhoLookedActivity.start(from, "谁看过我", 1);
        // Shown once the first page is in: an empty list's load-more row would ask for page 2 at once.
        ActivityController<WhoLookedActivity> screen = Robolectric.buildActivity(WhoLookedActivity.class,
                shadowOf(from).getNextStartedActivity()).create();
        // Only create has run so far; start, postCreate, resume and visible follow once the first
        // page has arrived.
        WhoLookedActivity activity = screen.get();
        StandIn.await(items(activity.mRecyclerView, 10 + 1, false)); // a page and the load-more row
        // Loading the first page clears the visitors conversation's unread count.
        assertEquals(0, unreadOf("100"));
        screen.start().postCreate(null).resume().visible();

        // Twelve visitors plus the footer: the second page of two has been appended.
        StandIn.await(items(activity.mRecyclerView, 12 + 1, true)); // the load-more row came into view
        // Reaching the end again asks for a third page, which comes back empty.
        swipeUp(activity.mRecyclerView);
        StandIn.await(items(activity.mRecyclerView, 12, true)); // an empty page ends paging
        // The first row is the visitor added last.
        View row = activity.mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("访客12", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The city cell joins province and city with no separator.
        assertEquals("广东广州", ((TextView) row.findViewById(R.id.tv_city)).getText().toString());
        row.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the visitor's uid as a long extra; looking it up in the store
        // confirms which user the row opened.
        long viewer = profile.getLongExtra("extra_user_id", 0);
        assertEquals("访客12", store.user(viewer).nickname);
        // The row's say-hi button starts chat with the same uid, this time as a string extra.
        row.findViewById(R.id.btn_say_hi).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(viewer), chat.getStringExtra("extra_target_id"));
    }

    @Test
    public void whoLookedShowsEmptyStateOrRetryWhenServerFails() {
        MainApp.getInstance().setVip(true);
        // With no visits recorded, the list shows the empty-state text.
        assertEquals("暂无数据", stateShown(openWhoLooked()));

        lookedBy(1L); // a viewer the server no longer knows: its list request fails
        // A failed request shows the tap-to-retry text instead.
        assertEquals("加载失败，点击重试", stateShown(openWhoLooked()));
    }

    @Test
    public void lookMeShowsCountAndFourAvatarsAndOpensPayCenter() {
        MainApp.getInstance().setVip(false);
        for (int i = 1; i <= 5; i++) {
            lookedBy(store.addUser("访客" + i, "2", 20 + i, "广东", "广州").uid);
        }
        LookMeActivity.start(from);
        final LookMeActivity activity = Robolectric.buildActivity(LookMeActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        StandIn.await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return activity.mSize.getText().length() > 0;
            }
        });
        // The teaser counts all five visits.
        assertEquals("有5个人看过你", activity.mSize.getText().toString());
        // Five visits, but the teaser shows only four avatars.
        assertEquals(4, activity.mRecycler.getAdapter().getItemCount());
        activity.mOpenVip.performClick();
        assertEquals(PayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Appends a visit by viewer to the signed-in user's profile, stamped with the current time,
     * while holding the store's lock so the append does not interleave with other code that locks
     * the store.
     */
    private void lookedBy(long viewer) {
        synchronized (store) {
            Store.Look look = new Store.Look();
            look.uid = me.uid;
            look.cid = viewer;
            look.time = System.currentTimeMillis();
            store.looks.add(look);
        }
    }

    private WhoLookedActivity openWhoLooked() {
        // Opened with an unread count of zero.
        WhoLookedActivity.start(from, "谁看过我", 0);
        return Robolectric.buildActivity(WhoLookedActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Waits for the list's first answer and gives the text the state view then shows. */
    private static String stateShown(WhoLookedActivity activity) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // A one-element array lets the anonymous Callable hand out the view it finds, since
        // captured locals must be final.
        final StateView[] state = new StateView[1];
        StandIn.await(new Callable<Boolean>() {
            @Override public Boolean call() {
                // Scans every child and keeps the last StateView found.
                for (int i = 0; i < content.getChildCount(); i++) {
                    if (content.getChildAt(i) instanceof StateView) {
                        state[0] = (StateView) content.getChildAt(i);
                    }
                }
                // The state view gains a TextView child only once the list's first answer has come
                // back.
                return state[0].getChildAt(0) instanceof TextView;
            }
        });
        assertEquals(View.VISIBLE, state[0].getVisibility());
        return ((TextView) state[0].getChildAt(0)).getText().toString();
    }

    /** Whether the list holds this many rows; laying it out first shows the rows as a screen would. */
    private static Callable<Boolean> items(final RecyclerView list, final int count, final boolean layout) {
        return new Callable<Boolean>() {
            @Override public Boolean call() {
                if (layout) {
                    // 480 wide by 4000 tall is enough for all twelve rows plus the footer to bind
                    // at once.
                    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 480, 4000);
                }
                // Exact equality, so a wait for 12 keeps failing while the footer row is still
                // there.
                return list.getAdapter().getItemCount() == count;
            }
        };
    }

    /** A slow swipe on the list, as a user pulls for more at its end. */
    private static void swipeUp(RecyclerView list) {
        // Down at y 600, move to y 300, up at y 300, spread over two seconds: a 300-pixel upward
        // drag, slow enough not to fling.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    private int unreadOf(String targetId) {
        // Stays -1 if the callback reports an error or has not run by the time the looper idles,
        // so a failed lookup differs from zero unread.
        final int[] unread = {-1};
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, targetId,
                new RongIMClient.ResultCallback<Conversation>() {
                    @Override public void onSuccess(Conversation conversation) {
                        unread[0] = conversation.getUnreadMessageCount();
                    }

                    @Override public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // Idling the main looper runs any callback posted to it before the value is read.
        shadowOf(Looper.getMainLooper()).idle();
        return unread[0];
    }
}
