/*
 * Drives the home flow end to end under Robolectric. setUp resets `store`, clears preferences,
 * signs in Lily as a non-VIP user and empties the started-activity queue. Each test opens screens
 * through `setup`, which records every controller so tearDown can take them down. It then polls
 * with `StandIn.await` or `within` until asynchronous work shows up in views, toasts, dialogs or
 * the store. Paths added to `store.failing` force the error branches the tests check, and they are
 * cleared again before the success path. Helpers find MainActivity's fragments by type, fire
 * SwipeRefreshLayout's private listener, and locate rows by adapter position or by the name shown.
 */
package com.quadedex.umarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nukc.stateview.StateView;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.fragment.ConversationListFragment;
import com.quadedex.umarket.StandIn;
import com.quadedex.umarket.activity.setting.AboutActivity;
import com.quadedex.umarket.activity.setting.AccountActivity;
import com.quadedex.umarket.fragment.AroundFragment;
import com.quadedex.umarket.fragment.FateFragment;
import com.quadedex.umarket.fragment.UserFragment;
import com.quadedex.umarket.holder2.UserInfoChangedEvent;
import com.quadedex.umarket.service.TemptedService;
import com.quadedex.umarket.util.PreferenceStore;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.UserCache;
import com.quadedex.umarket.view.DailyRecommendDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import io.rong.imlib.StandInImServer;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import standin.User;

/** Decoys, the home screen's four tabs and settings, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Replaced in every setUp; tests add users to it, mark request paths as failing and read
     * greetings back from it.
     */
    private Store store;
    private User me;
    /**
     * Holds only activities built through `setup`; activities the app starts by itself are not
     * listed and are not torn down here.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        store = StandIn.freshStore();
        // Cleared before signing in, so nothing saved by an earlier test carries into this one.
        PreferenceStore.getInstance().clear();
        me = StandIn.signIn("Lily");
        // Every test starts as a non-VIP user; the me-page test depends on this for its first VIP
        // label.
        MainApp.getInstance().setVip(false);
        // Empties the queue of started activities, so StandIn.awaitStarted in this test cannot
        // pick up a start left over from an earlier one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // Takes each recorded activity through pause, stop and destroy in the order it was built,
        // so none stays alive into the next test.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void decoysAreGreetedWithOneKeyAndTemptRepliesThenHomeOpens() {
        // Besides Lily, the store holds exactly these two users, so the recommendation dialog must
        // list exactly two.
        User amy = store.addUser("Amy", "2", 22, "广东", "深圳");
        User bea = store.addUser("Bea", "2", 23, "广东", "广州");
        Activity activity = setup(DecoyActivity.class);
        // The dialog appears only after asynchronous loading, so the test polls until it is the
        // latest dialog before casting.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DailyRecommendDialog;
            }
        });
        DailyRecommendDialog dialog = (DailyRecommendDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // By the time the dialog shows, a non-empty user token has already been cached.
        assertTrue(UserCache.getUserToken().length() > 0);

        // The positive button greets the listed users in one step; MainActivity must start
        // afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), StandIn.awaitStarted());
        assertTrue(store.greeted(me.uid, amy.uid) && store.greeted(me.uid, bea.uid));
        Set<Long> tempted = new HashSet<>();
        // Drains every queued service start; each must be TemptedService, and its extra_fid values
        // are gathered into a set.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertEquals(TemptedService.class.getName(), service.getComponent().getClassName());
            // The extra is read as an int and widened to long, so the set compares equal to the
            // long uids only while those uids fit in an int.
            tempted.add((long) service.getIntExtra("extra_fid", 0));
        }
        // One TemptedService start per greeted user: the set must be exactly Amy's and Bea's uids.
        assertEquals(new HashSet<>(Arrays.asList(amy.uid, bea.uid)), tempted);
        // The decoy screen finishes after handing over to home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeAfterALoginFetchesTheImTokenThenListsAndReceivesMessages() {
        // The message is queued before home opens, so the first conversation load must already
        // contain it.
        StandInImServer.push("201", String.valueOf(me.uid), Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好"));
        MainActivity activity = setup(MainActivity.class);
        RecyclerView messages = (RecyclerView) fragment(activity, ConversationListFragment.class).getView()
                .findViewById(R.id.recycler_view);
        awaitItems(messages, 1);
        // Once the list has loaded, the cached user token is non-empty.
        assertTrue(UserCache.getUserToken().length() > 0);
        // This message comes from a second sender while the screen is open, so it must arrive live
        // and add a second conversation, raising the count to 2.
        StandInImServer.push("202", String.valueOf(me.uid), Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗"));
        awaitItems(messages, 2);
    }

    @Test
    public void homeShowsFourTabsThatSwitchPagesAndConnectsTheMessageList() {
        // A token is saved up front, unlike the previous test, so home starts with a token already
        // in UserCache.
        UserCache.saveUserToken(StandInImServer.issueToken(String.valueOf(me.uid)));
        StandInImServer.push("201", String.valueOf(me.uid), Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好"));
        MainActivity activity = setup(MainActivity.class);
        RecyclerView messages = (RecyclerView) fragment(activity, ConversationListFragment.class).getView()
                .findViewById(R.id.recycler_view);
        awaitItems(messages, 1);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        // Expected titles in tab order; the loop checks both the count and each title.
        String[] titles = {"缘分", "附近", "消息", "我的"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], String.valueOf(tabs.getTabAt(i).getText()));
        }
        // Selecting the last tab must move the pager to page 3 and mark UserFragment visible;
        // idling lets the selection reach the pager first.
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(fragment(activity, UserFragment.class).getUserVisibleHint());
    }

    @Test
    public void fateRetriesAppendsRefreshesGreetsOnceAndOpensProfile() throws Exception {
        // Ten users give the listing enough to fill pages of 8 rows.
        for (int i = 0; i < 10; i++) {
            store.addUser("U" + i, "2", 20 + i, "广东", "深圳");
        }
        // The first load of the fate list fails, so the StateView must show its retry view and a
        // failure toast.
        store.failing.add("users/rand_show.php");
        MainActivity activity = setup(MainActivity.class);
        View page = fragment(activity, FateFragment.class).getView();
        final StateView state = (StateView) page.findViewById(R.id.stateView);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A TextView child inside the StateView is the retry view; it appears only after
                // the failed load.
                return state.getChildCount() > 0 && state.getChildAt(0) instanceof TextView;
            }
        });
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());

        store.failing.clear();
        // With failures cleared, clicking the retry view reloads and must fill one page of 8 rows.
        state.getChildAt(0).performClick();
        awaitRows(list, 8);
        // Position 8 is the load-more footer after 8 rows; scrolling to it appends another page,
        // giving 16.
        list.scrollToPosition(8);
        awaitRows(list, 16);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Refreshing through the private listener must drop the list back to a single page of 8.
        refreshListener(page).onRefresh();
        awaitRows(list, 8);
        // The user in row 0 is looked up by the shown nickname so the greeting can be checked in
        // the store.
        String name = ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString();
        final User user = byName(name);
        row(list, 0).findViewById(R.id.like).performClick();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "打招呼成功".equals(ShadowToast.getTextOfLatestToast()) && store.greeted(me.uid, user.uid);
            }
        });
        // Idling lets the rebind run, after which the like button's background must be the "on"
        // icon.
        shadowOf(Looper.getMainLooper()).idle();
        View like = row(list, 0).findViewById(R.id.like);
        assertEquals(R.drawable.icon_hi_on, shadowOf(like.getBackground()).getCreatedFromResId());
        // A second tap on an already-greeted user must not raise another toast, so the toast count
        // stays the same.
        int toasts = ShadowToast.shownToastCount();
        like.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Tapping the row itself, not the like button, opens the user's profile.
        row(list, 0).performClick();
        assertEquals(UserInfoActivity.class.getName(), StandIn.awaitStarted());
    }

    @Test
    public void nearbySavesLocationListsUsersAndGreetsOneOrAGroup() {
        final User gina = store.addUser("Gina", "2", 23, "广东", "广州");
        // Gina alone gets a height, so her summary line ends in centimetres.
        gina.height = "165";
        store.addUser("Hana", "2", 25, "广东", "深圳");
        store.addUser("Iris", "2", 27, "北京", "北京");
        MainActivity activity = setup(MainActivity.class);
        final View page = fragment(activity, AroundFragment.class).getView();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowOf(list, "Gina") != null;
            }
        });
        // Loading the nearby list saves a city into UserCache.
        assertEquals("深圳市", UserCache.getLocation());
        View row = rowOf(list, "Gina");
        // Age, city and height are joined by two spaces; the city shown equals the saved location,
        // not the city Gina was added with.
        assertEquals("23岁  深圳市  165cm", text(row, R.id.tvMsg));
        // The distance must be a positive number of kilometres: a digit 1-9 first, then digits or
        // dots.
        assertTrue(text(row, R.id.tvDistance).matches("[1-9][0-9.]*km"));

        final TextView greet = (TextView) row.findViewById(R.id.btnGreetings);
        assertEquals("打招呼", greet.getText().toString());
        // A single greeting must both reach the store and flip this button's label.
        greet.performClick();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store.greeted(me.uid, gina.uid) && "已打招呼".equals(greet.getText().toString());
            }
        });

        // Each listed user is picked with a chance of 0.3: tap until a group greeting goes out.
        Callable<Boolean> groupGreeted = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "群打招呼成功".equals(ShadowToast.getTextOfLatestToast());
            }
        };
        // Each try waits up to a second, and there are at most 20 taps, so the loop ends even if
        // no group greeting ever goes out.
        for (int i = 0; i < 20 && !within(1000, groupGreeted); i++) {
            page.findViewById(R.id.btnManySayhello).performClick();
        }
        // Each attached user row's label must agree with the store, greeted or not; rows without
        // tvName, such as the footer, are skipped.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View r = list.getChildAt(i);
                    if (r.findViewById(R.id.tvName) != null && !text(r, R.id.btnGreetings).equals(
                            store.greeted(me.uid, byName(text(r, R.id.tvName)).uid) ? "已打招呼" : "打招呼")) {
                        return false;
                    }
                }
                return true;
            }
        });

        // Hana was not greeted singly, but her row still opens a profile.
        rowOf(list, "Hana").performClick();
        assertEquals(UserInfoActivity.class.getName(), StandIn.awaitStarted());
    }

    @Test
    public void groupGreetingClosesItsDialogWhenNoneGoesOutOrItFails() throws Exception {
        // No users are added, so the nearby list is empty once the group button becomes visible.
        final View page = fragment(setup(MainActivity.class), AroundFragment.class).getView();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.btnManySayhello).getVisibility() == View.VISIBLE;
            }
        });
        page.findViewById(R.id.btnManySayhello).performClick(); // nobody is listed
        // With nobody listed, any dialog the click opened is already closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        for (int i = 0; i < 5; i++) {
            store.addUser("U" + i, "2", 20 + i, "广东", "深圳");
        }
        // The refresh loads the five new users into the list.
        refreshListener(page).onRefresh();
        awaitRows((RecyclerView) page.findViewById(R.id.recycler_view), 5);
        // the greeting fails, then a greeting goes out and the list reload after it fails
        String[] failures = {"users/say_hi.php", "网络错误，请稍后重试！", "nearby/user_list.php", "获取数据失败"};
        // Steps by two: failures[f] is the path to fail and failures[f + 1] is the toast that
        // failure must produce.
        for (int f = 0; f < failures.length; f += 2) {
            // Exactly one path fails per round; clearing first lets the round-two greeting go out
            // before the list reload fails.
            store.failing.clear();
            store.failing.add(failures[f]);
            final String toast = failures[f + 1];
            Callable<Boolean> toasted = new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return toast.equals(ShadowToast.getTextOfLatestToast());
                }
            };
            // Users are picked at random, so the test taps up to 20 times until the expected toast
            // shows.
            for (int i = 0; i < 20 && !within(1000, toasted); i++) {
                page.findViewById(R.id.btnManySayhello).performClick();
            }
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            // Whichever request failed, the group-greeting dialog must end up closed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void meShowsProfileOpensEachEntryAndReloadsOnProfileChange() {
        MainActivity activity = setup(MainActivity.class);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        final View page = fragment(activity, UserFragment.class).getView();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lily".equals(text(page, R.id.tvName));
            }
        });
        // An avatar image is set once the profile loads.
        assertNotNull(((ImageView) page.findViewById(R.id.ivHeads)).getDrawable());
        // This label comes from the non-VIP state set in setUp.
        assertEquals("开通VIP会员", text(page, R.id.tvVip));

        // entries and screens are parallel arrays: clicking entries[i] must start screens[i].
        int[] entries = {R.id.llUpdateUserInfo, R.id.rlPrivilege, R.id.rlivFollow, R.id.rlFollowers, R.id.rlPhoto,
                R.id.rlMonologue, R.id.rlFiltrate, R.id.rlSettings};
        Class<?>[] screens = {UserInfoSettingActivity.class, PayActivity.class, FriendsActivity.class, FollowersActivity.class,
                PhotosActivity.class, ManifestoActivity.class, FiltrateActivity.class, SettingsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            page.findViewById(entries[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), StandIn.awaitStarted());
        }

        // Nickname and VIP change only in the store; the RxBus event is what makes the page reload
        // them.
        store.user(me.uid).nickname = "Lucy";
        store.setVip(me.uid, "2027-06-30");
        RxBus.post(new UserInfoChangedEvent());
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lucy".equals(text(page, R.id.tvName));
            }
        });
        RxBus.post(new UserInfoChangedEvent());
        // Checked without waiting, after a second event, so the VIP label must already show the
        // member text.
        assertEquals("我的会员", text(page, R.id.tvVip));
    }

    @Test
    public void settingsOpensScreensChecksUpdateAndLogoutClosesHome() {
        MainActivity home = setup(MainActivity.class);
        // Home is built first and kept so logout can be shown to finish it too.
        SettingsActivity settings = setup(SettingsActivity.class);
        int[] entries = {R.id.rlAccount, R.id.rlAbout, R.id.rlCustomer};
        Class<?>[] screens = {AccountActivity.class, AboutActivity.class, CustomChatActivity.class};
        // Each settings entry must start its matching screen, as paired in entries and screens.
        for (int i = 0; i < entries.length; i++) {
            StandIn.click(settings, entries[i]);
            assertEquals(screens[i].getName(), StandIn.awaitStarted());
        }

        // With the store's initial version, the update check reports the app as current.
        StandIn.click(settings, R.id.rlUpdate);
        StandIn.awaitToast("当前已是最新版");
        // Raising the served version makes the next check find a newer one; its dialog message
        // must name 1.7.
        store.versionCode = 17;
        store.versionName = "1.7";
        StandIn.click(settings, R.id.rlUpdate);
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && "发现新版本：1.7".equals(text(dialog.getWindow().getDecorView(), android.R.id.message));
            }
        });
        // Dismissed so the logout confirmation becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        StandIn.click(settings, R.id.btnExit);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), StandIn.awaitStarted());
        assertNull(UserCache.getUser());
        // Logout clears the cached user and finishes both settings and the home screen that opened
        // earlier.
        assertTrue(settings.isFinishing() && home.isFinishing());
    }

    /**
     * Runs the activity through create, start and resume, records the controller for tearDown, and
     * idles the main looper so work posted during start-up has run before the test looks.
     */
    private <T extends Activity> T setup(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Returns the first fragment of the given type in MainActivity's support fragment manager;
     * fails the test with its simple name if none is attached.
     */
    private static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Idles the main looper until the condition holds or the time is up. */
    private static boolean within(long millis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + millis;
        try {
            // The condition is checked before any sleep, so an already-true condition returns at
            // once without idling.
            while (!condition.call()) {
                // Wall-clock deadline; the condition is tested once more after each idle, so the
                // last check can land slightly past the time given.
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                // Sleeping lets background work post results to the main thread, and idling then
                // runs them.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return true;
        } catch (Exception e) {
            // Any exception from the condition is rethrown unchecked, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(View page) throws Exception {
        // The refresh listener lives in SwipeRefreshLayout's private mListener; reading it by
        // reflection lets a test call onRefresh as a pull would, and getDeclaredField throws if
        // the field is not there.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(page.findViewById(R.id.refresh_layout));
    }

    /** Waits until the list shows this many users (its adapter adds the load-more footer). */
    private static void awaitRows(RecyclerView list, int rows) {
        // For example, 8 users mean 9 adapter items, counting the footer.
        awaitItems(list, rows + 1);
    }

    /** Waits until the list's adapter holds this many items. */
    private static void awaitItems(final RecyclerView list, final int items) {
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A list with no adapter yet counts as not ready rather than failing.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == items;
            }
        });
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws NullPointerException there.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Searches only the child views currently attached, so a user scrolled out of view gives null;
     * rows without tvName, like the footer, are skipped.
     */
    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tvName) != null && name.equals(text(row, R.id.tvName))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Exact nickname match, first hit in the map's iteration order; with duplicate nicknames the
     * choice follows that order.
     */
    private User byName(String name) {
        for (User user : store.users.values()) {
            if (user.nickname.equals(name)) {
                return user;
            }
        }
        throw new AssertionError("no user " + name);
    }

    private static String text(View parent, int id) {
        // Assumes the view with this id is a TextView and exists; otherwise the cast or the call
        // throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
