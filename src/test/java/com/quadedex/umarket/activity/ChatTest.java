/*
 * Robolectric tests of the chat screens against StandInImServer for messages and the Store from
 * StandIn for server-side records. Each test starts with an emptied Store, Tom signed in and
 * connected as a non-VIP user, and Lily as the other party; screens are opened through
 * ChatActivity.start and the intent it fires, then checked by binding list rows directly. The
 * tests cover paging and unread clearing, sending and once-a-day reporting, telling own rows from
 * the other party's, one-at-a-time voice playback, the VIP gate on replies, and the customer
 * service session's start and stop.
 */
package com.quadedex.umarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.StandIn;
import com.quadedex.umarket.holder2.ConversationMessageHolder;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.UserCache;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.StandInImServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import rx.functions.Action1;
import standin.Store;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private Store store;
    private User me;
    private User her;

    /**
     * The token is saved before ImManager.init runs, and the looper is idled afterwards so work
     * the init posted to the main thread is done before a test pushes messages.
     */
    @Before
    public void connect() {
        store = StandIn.freshStore();
        me = StandIn.signIn("Tom");
        her = store.addUser("Lily", "2", 24, "广东", "广州");
        // Reset each time because receivedMessageShowsReadAndAnsweredNonVipMeetsVipDialog depends
        // on the user not being VIP.
        MainApp.getInstance().setVip(false);
        UserCache.saveUserToken(StandInImServer.issueToken(String.valueOf(me.uid)));
        ImManager.init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnLatestLoadsHistoryOnScrollAndClearsUnread() {
        // Twelve messages are one page of 10 plus 2, so exactly one older page is left to load.
        for (int i = 0; i < 12; i++) {
            fromHer("m" + i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Twelve messages from one sender are expected to leave a single notification, not twelve.
        assertEquals(1, notifications().getActiveNotifications().length);
        assertEquals(12, StandIn.conversation(String.valueOf(her.uid)).getUnreadMessageCount());

        ChatActivity activity = open(12);
        RecyclerView list = activity.mRecyclerView;
        assertEquals(10 + 1, list.getAdapter().getItemCount()); // latest page and the load-more row
        // The list is newest first, so position 0 holds the last message pushed.
        assertEquals("m11", textAt(list, 0));
        // Opening the conversation is expected to clear both its notification and its unread
        // count.
        assertEquals(0, notifications().getActiveNotifications().length);
        assertEquals(0, StandIn.conversation(String.valueOf(her.uid)).getUnreadMessageCount());

        // Position 10 is the load-more row; showing it starts the history load, and idling 600 ms
        // lets that delayed work finish.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // 12 rows and no load-more row: all history is loaded, and m0, the oldest, is last at
        // position 11.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("m0", textAt(list, 11));
    }

    @Test
    public void sendShowsMessagePostsEventReportsOncePerDayAndKeepsFailedText() throws Exception {
        final ChatActivity activity = open(0);
        final List<ConversationMessageHolder> events = new ArrayList<>();
        activity.addSubscription(RxBus.observe(ConversationMessageHolder.class)
                .subscribe(new Action1<ConversationMessageHolder>() {
                    @Override public void call(ConversationMessageHolder holder) {
                        events.add(holder);
                    }
                }));
        // An empty send shows the prompt toast and adds no row.
        activity.mBtnSend.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());

        send(activity, "hello");
        assertEquals("hello", textAt(activity.mRecyclerView, 0));
        assertEquals("hello", ((TextMessage) events.get(0).getMessage().getContent()).getContent());
        assertEquals("", activity.mEtContent.getText().toString());
        // The report to the server runs on an io thread, so the test waits until the day's record
        // for Lily is written before reading the Store.
        StandIn.await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return !UserCache.getDateRecord(String.valueOf(her.uid)).isEmpty();
            }
        });
        assertEquals("hello", store.messagesBetween(me.uid, her.uid).get(0).message);

        send(activity, "again");
        // Gives a second report time to reach the server if one were made, so a count of 1 really
        // means only one report per day.
        Thread.sleep(300);
        assertEquals(2, events.size());
        assertEquals(1, store.messagesBetween(me.uid, her.uid).size());

        // With the IM client disconnected the send fails: the text stays in the box, the error's
        // message is toasted and no event is posted.
        RongIMClient.getInstance().disconnect();
        send(activity, "offline");
        assertEquals("offline", activity.mEtContent.getText().toString());
        assertEquals(RongIMClient.ErrorCode.CLIENT_NOT_INIT.getMessage(), ShadowToast.getTextOfLatestToast());
        assertEquals(2, events.size());
    }

    @Test
    public void otherPartyWhoseIdContainsMineIsNotDrawnAsMine() {
        // An id that contains my uid as a substring, for uid 5 it is "15", so matching by
        // containment would wrongly draw her messages as mine.
        String other = "1" + me.uid;
        StandInImServer.push(other, String.valueOf(me.uid), Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("hey"));
        ChatActivity activity = screen(other, 1).get();
        send(activity, "hi");
        RecyclerView.Adapter adapter = activity.mRecyclerView.getAdapter();
        assertEquals("hi", textAt(activity.mRecyclerView, 0));
        // Position 0 is my "hi" and 1 is her "hey"; their view types must differ.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
    }

    @Test
    public void voicePlaysOneAtATimeNeverFromTextRowsAndIsReleasedOnClose() {
        // Called before the screen opens so the create listener sees every player the screen
        // makes.
        List<ShadowMediaPlayer> players = players();
        fromHer(VoiceMessage.obtain(Uri.parse("http://voice/a.amr"), 3));
        fromHer(VoiceMessage.obtain(Uri.parse("http://voice/b.amr"), 3));
        fromHer(TextMessage.obtain("text"));
        ActivityController<ChatActivity> screen = screen(String.valueOf(her.uid), 3);
        RecyclerView list = screen.get().mRecyclerView;
        // Rows are newest first: position 0 is the text, 1 is voice b and 2 is voice a.
        TextView a = content(row(list, 2));
        RecyclerView.ViewHolder b = row(list, 1);
        clickIdle(a);
        clickIdle(content(b));
        // After clicking a then b a single player is started, a's tag is back to 0 and b's is 1,
        // as the one-at-a-time rule in the test name asks.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals((byte) 0, a.getTag());
        assertEquals((byte) 1, content(b).getTag());

        // Rebinding b's holder to the text row at 0 acts like recycling; after a click it must
        // show the text with no left drawable, so voice state does not carry into a text row.
        list.getAdapter().bindViewHolder(b, 0);
        clickIdle(content(b));
        assertEquals("text", content(b).getText().toString());
        assertNull(content(b).getCompoundDrawables()[0]);

        // Destroying the screen must release the player, which the shadow reports as END.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void receivedMessageShowsReadAndAnsweredNonVipMeetsVipDialog() {
        ChatActivity activity = open(0);
        send(activity, "hi");
        // A message arriving while the conversation is open is shown at once, counted as read and
        // not notified.
        fromHer("hey");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hey", textAt(activity.mRecyclerView, 0));
        assertEquals(0, StandIn.conversation(String.valueOf(her.uid)).getUnreadMessageCount());
        assertEquals(0, notifications().getActiveNotifications().length);

        // Once she has answered, a non-VIP send is refused: no third row appears and a dialog
        // opens instead.
        send(activity, "more");
        assertEquals(2, activity.mRecyclerView.getAdapter().getItemCount());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button closes the dialog and opens PayActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerServiceChatStartsSendsReceivesAndStops() {
        // The customer service target for this user, also used as the sender of the pushed
        // replies.
        String kefu = "KEFU" + me.uid;
        List<ShadowMediaPlayer> players = players();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CustomChatActivity.start(from, kefu, "客服", Conversation.ConversationType.CUSTOMER_SERVICE, 0);
        ActivityController<CustomChatActivity> screen = started(from, CustomChatActivity.class);
        CustomChatActivity activity = screen.get();
        // Opening the screen starts a customer service session on the server; destroying it must
        // end that session.
        assertTrue(StandInImServer.isCustomServiceOpen(String.valueOf(me.uid), kefu));
        activity.mEtContent.setText("你好");
        activity.mBtnSend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandInImServer.push(kefu, String.valueOf(me.uid), Conversation.ConversationType.CUSTOMER_SERVICE,
                TextMessage.obtain("您好，请问有什么可以帮您"));
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first: the reply is at 0 and my message at 1, and their view types differ as in
        // the private chat.
        assertEquals("您好，请问有什么可以帮您", textAt(activity.mRecyclerView, 0));
        assertEquals("你好", textAt(activity.mRecyclerView, 1));
        RecyclerView.Adapter adapter = activity.mRecyclerView.getAdapter();
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        StandInImServer.push(kefu, String.valueOf(me.uid), Conversation.ConversationType.CUSTOMER_SERVICE,
                VoiceMessage.obtain(Uri.parse("http://voice/kefu.amr"), 3));
        shadowOf(Looper.getMainLooper()).idle();
        // The new voice message is now at position 0, and clicking its content starts playback.
        clickIdle(content(row(activity.mRecyclerView, 0)));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        screen.pause().stop().destroy();
        assertFalse(StandInImServer.isCustomServiceOpen(String.valueOf(me.uid), kefu));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    private void fromHer(String text) {
        fromHer(TextMessage.obtain(text));
    }

    /**
     * Every message from her is sent from her uid to mine as a private conversation.
     */
    private void fromHer(MessageContent content) {
        StandInImServer.push(String.valueOf(her.uid), String.valueOf(me.uid), Conversation.ConversationType.PRIVATE,
                content);
    }

    /** The players the app creates from now on; every clip lasts 10 s. */
    private static List<ShadowMediaPlayer> players() {
        // The provider and listener are static, so each call replaces the ones set by an earlier
        // test; 0 is the preparation delay.
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(10000, 0);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        return players;
    }

    private static void clickIdle(TextView view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the click so the send's main-thread work has run before the caller checks the
     * list.
     */
    private static void send(ChatActivity activity, String text) {
        activity.mEtContent.setText(text);
        activity.mBtnSend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ChatActivity open(int unread) {
        return screen(String.valueOf(her.uid), unread).get();
    }

    /**
     * Starts the screen from a blank activity and builds it from the intent ChatActivity.start
     * fired, so its extras are the ones the app itself sets.
     */
    private static ActivityController<ChatActivity> screen(String target, int unread) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.start(from, target, "Lily", Conversation.ConversationType.PRIVATE, unread);
        return started(from, ChatActivity.class);
    }

    /**
     * setup takes the activity through create, start and resume; the idle lets loads it posted run
     * before the test reads the list.
     */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The text a row of the list shows, bound as the list binds it. */
    private static String textAt(RecyclerView list, int position) {
        return content(row(list, position)).getText().toString();
    }

    /**
     * A fresh holder is created and bound for the position, so reading a row does not depend on
     * what the RecyclerView has laid out.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Text and voice rows both show their content in tv_content, which is also where voice
     * playback is clicked.
     */
    private static TextView content(RecyclerView.ViewHolder holder) {
        return (TextView) holder.itemView.findViewById(R.id.tv_content);
    }
}
