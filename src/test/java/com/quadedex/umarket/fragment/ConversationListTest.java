/*
 * Tests the conversation list fragment against StandInImServer. Messages are pushed first, then
 * connect hosts the fragment in a plain AppCompatActivity and starts ImManager, whose connection
 * fills the list. Tests rely on rows being ordered newest message first, which from keeps apart
 * with short pauses, and on the unread dot, the toolbar and long-press menus, and row clicks that
 * start chat or visitor screens. Rows are read through holderAt, which lays the RecyclerView out
 * at a fixed size on every call so that view holders exist.
 */
package com.quadedex.umarket.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.StandIn;
import com.quadedex.umarket.activity.ChatActivity;
import com.quadedex.umarket.activity.LookMeActivity;
import com.quadedex.umarket.activity.WhoLookedActivity;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.PreferenceStore;
import com.quadedex.umarket.util.UserCache;

import io.rong.imlib.StandInImServer;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.User;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    private User me;
    private ActivityController<AppCompatActivity> host;
    private ConversationListFragment fragment;

    @Before
    public void signIn() {
        StandIn.freshStore();
        // Clears PreferenceStore so nothing saved by an earlier test carries over.
        PreferenceStore.getInstance().clear();
        me = StandIn.signIn("阿明");
        MainApp.getInstance().setVip(false);
        // The token is saved before connect so ImManager connects as this user.
        UserCache.saveUserToken(StandInImServer.issueToken(String.valueOf(me.uid)));
    }

    @After
    public void closeHost() {
        // Every test must have called connect, since host is only set there.
        host.pause().stop().destroy();
    }

    @Test
    public void listsConversationsOnConnectAndMovesNewMessagesToTop() {
        from("201", "小红", "你好");
        from("202", "小明", "在吗");
        connect(2);
        // The later message is on top, so the conversation with 202 is row 0.
        assertEquals("小明", row(0, R.id.tv_name));
        assertEquals("在吗", row(0, R.id.tv_content));
        assertEquals("你好", row(1, R.id.tv_content));
        // The older conversation's message is still unread, so its dot shows.
        assertEquals(View.VISIBLE, rowView(1, R.id.iv_unread).getVisibility());

        // A new message on a listed conversation moves that row to the top once the main looper is
        // idled.
        from("201", "小红", "再见");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再见", row(0, R.id.tv_content));
        assertEquals("小明", row(1, R.id.tv_name));

        // A message from a new sender adds a row at the top, taking the list to three.
        from("203", "小丽", "新朋友");
        StandIn.await(rows(3));
        assertEquals("小丽", row(0, R.id.tv_name));
    }

    @Test
    public void menuClearsEveryUnreadMarkAndLongPressRemovesConversation() {
        from("201", "小红", "你好");
        from("202", "小明", "在吗");
        connect(2);
        fragment.mToolbar.getMenu().performIdentifierAction(R.id.menu_clear, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定清除所有未读消息吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Confirming hides the dot on every row and also zeroes the unread count held by the IM
        // client.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, rowView(0, R.id.iv_unread).getVisibility());
        assertEquals(View.GONE, rowView(1, R.id.iv_unread).getVisibility());
        assertEquals(0, StandIn.conversation("201").getUnreadMessageCount());

        holderAt(1).itemView.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        from("201", "小红", "还在吗"); // moves the pressed row to the top while the menu is open
        shadowOf(Looper.getMainLooper()).idle();
        // The first menu item deletes the conversation that was long-pressed, 201, even though it
        // now sits at position 0, so the list keeps only the other one.
        menu.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.mRecyclerView.getAdapter().getItemCount());
        assertEquals("小明", row(0, R.id.tv_name));
        // The deleted conversation is gone from the IM client as well.
        assertNull(StandIn.conversation("201"));
    }

    @Test
    public void rowOpensChatThatClearsItsUnreadOrVisitorsPageByVip() {
        // Conversation "100" is the visitors row; its message is older, so it is row 1.
        from("100", "谁看过我", "有人看过你");
        from("201", "小红", "你好");
        connect(2);
        // Without VIP the visitors row opens the teaser; with VIP it opens the paged list, passing
        // the row's unread count of 1.
        click(1);
        assertEquals(LookMeActivity.class.getName(), started().getComponent().getClassName());
        MainApp.getInstance().setVip(true);
        click(1);
        Intent visitors = started();
        assertEquals(WhoLookedActivity.class.getName(), visitors.getComponent().getClassName());
        assertEquals(1, visitors.getIntExtra("extra_unread_count", 0));

        // Opening the chat and idling the looper clears that row's dot, while the visitors row
        // keeps its own.
        click(0);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, started()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, rowView(0, R.id.iv_unread).getVisibility());
        assertEquals(View.VISIBLE, rowView(1, R.id.iv_unread).getVisibility());
        chat.pause().stop().destroy();
    }

    @Test
    public void conversationWithAnUnsavedNameTakesTheServersNicknameIntoRowAndChatTitle() {
        // This user exists only on the server and has no name saved through ImManager.saveUser, so
        // the list must fetch the nickname.
        User fang = StandIn.server().store.addUser("小芳", "2", 22, "广东", "深圳");
        StandInImServer.push("100", String.valueOf(me.uid), Conversation.ConversationType.PRIVATE, TextMessage.obtain("有人看过你"));
        // Keeps the two message times apart so this user's message is newer and lands in row 0.
        pause(5);
        StandInImServer.push(String.valueOf(fang.uid), String.valueOf(me.uid), Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("你好"));
        connect(2);
        assertEquals("小芳", row(0, R.id.tv_name));
        // Conversation "100" has no saved name here, so its name cell is empty.
        assertEquals("", row(1, R.id.tv_name));
        click(0);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, started()).setup();
        // The chat title uses the same fetched nickname.
        assertEquals("小芳", String.valueOf(chat.get().getSupportActionBar().getTitle()));
        chat.pause().stop().destroy();
    }

    @Test
    public void aLookAtMyProfileArrivesAsOneMoreUnreadOnTheVisitorsRow() {
        User visitor = StandIn.server().store.addUser("小刚", "1", 30, "广东", "深圳");
        from("100", "谁看过我", "有人看过你");
        connect(1);
        // the visitor's app opens my profile
        DatingRetrofit.getDatingApi().getUserDetailInfo(me.uid, visitor.uid).toBlocking().first();
        // The visit arrives as a new message on the visitors conversation, its text being the
        // visitor's nickname followed by " 看过你".
        StandIn.await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return row(0, R.id.tv_content).equals("小刚 看过你");
            }
        });
        assertEquals(View.VISIBLE, rowView(0, R.id.iv_unread).getVisibility());
        // The earlier unread message plus the visit make two.
        assertEquals(2, StandIn.conversation("100").getUnreadMessageCount());
    }

    private void click(int position) {
        holderAt(position).itemView.performClick();
    }

    /**
     * Each call takes the next intent the host recorded, so calls must follow the order in which
     * screens were started.
     */
    private Intent started() {
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    /** A message pushed to me; a short pause keeps the messages' times apart. */
    private void from(String id, String name, String text) {
        pause(5);
        // The name is saved before the push so the row can show it.
        ImManager.saveUser(id, name);
        StandInImServer.push(id, String.valueOf(me.uid), Conversation.ConversationType.PRIVATE, TextMessage.obtain(text));
    }

    private void connect(int expectedRows) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        fragment = ConversationListFragment.newInstance();
        // commitNow attaches the fragment before ImManager connects, so the fragment receives the
        // list that the connection loads.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ImManager.init(RuntimeEnvironment.getApplication());
        StandIn.await(rows(expectedRows));
        pause(200); // the full list and the single conversations load on io threads: let both land
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An interrupt is rethrown unchecked so the test fails rather than running on early.
     */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private Callable<Boolean> rows(final int count) {
        return new Callable<Boolean>() {
            @Override public Boolean call() {
                // Exact equality, so a wait also fails while extra rows are present.
                return fragment.mRecyclerView.getAdapter().getItemCount() == count;
            }
        };
    }

    /** The row as the list shows it, laid out as a screen would. */
    private RecyclerView.ViewHolder holderAt(int position) {
        RecyclerView list = fragment.mRecyclerView;
        // A fixed 480 by 800 layout binds the visible rows; a position outside that area has no
        // holder, and the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    private View rowView(int position, int id) {
        return holderAt(position).itemView.findViewById(id);
    }

    private String row(int position, int id) {
        return ((TextView) rowView(position, id)).getText().toString();
    }
}
