/*
 * Drives the user profile screen under Robolectric against a store that StandIn rebuilds before
 * each test, with a signed-in user and a second user whose profile is opened. Each test starts the
 * screen through UserInfoActivity.start from a plain host activity. Each then polls the view tree
 * with awaitText or awaitPhotos, because the profile and photos load asynchronously. Assertions
 * read the binding's views, toasts, started intents and the store itself, so a test checks both
 * what the screen shows and what it sent. The VIP flag on MainApp is reset to false in setup, and
 * tests that need VIP set it before opening the screen.
 */
package com.quadedex.umarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.nukc.stateview.StateView;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.StandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /**
     * Tests change users in this store directly and read follows and greetings back from it to
     * confirm what the screen sent.
     */
    private Store store;
    private User me;
    private User her;

    /**
     * Runs before every test, so each test starts with a new store, a non-VIP signed-in user and a
     * profile with two photos, a manifesto, a region, and an age range held in cond slots 1 and 2.
     */
    @Before
    public void signIn() {
        store = StandIn.freshStore();
        me = StandIn.signIn("Tom");
        MainApp.getInstance().setVip(false);
        her = store.addUser("Lily", "2", 24, "广东", "广州");
        her.manifesto = "认真交友";
        her.photos.add("http://photos/1.jpg");
        her.photos.add("http://photos/2.jpg");
        // The two cond values appear on screen joined as "25-30", which the first test looks for.
        her.cond[1] = "25";
        her.cond[2] = "30";
    }

    @Test
    public void profileLoadsThenFollowsGreetsOnceAndOpensChat() {
        // Set before opening so the first load already carries it.
        her.income = "5000-8000";
        final UserInfoActivity activity = open(her.uid);
        awaitText(activity, "Lily");
        List<String> texts = texts(activity.binding.getRoot());
        assertTrue(texts.toString(), texts.contains("来自广东") && texts.contains("认真交友") && texts.contains("25-30")
                && texts.contains("5000-8000"));
        // Setup added two photos, so the photo list holds two items.
        assertEquals(2, activity.binding.recyclerView.getAdapter().getItemCount());

        activity.binding.btnAttention.performClick();
        StandIn.awaitToast("关注成功");
        assertEquals("已关注", activity.binding.tvAttention.getText().toString());
        // A second click must only repeat the already-followed toast, and the store must still
        // hold the follow.
        activity.binding.btnAttention.performClick();
        StandIn.awaitToast("已关注");
        assertTrue(store.follows(me.uid, her.uid));

        activity.binding.btnHello.performClick();
        StandIn.awaitToast("打招呼成功");
        assertEquals("已打招呼", activity.binding.tvHello.getText().toString());
        assertTrue(store.greeted(me.uid, her.uid));
        // Counting toasts before the second greeting click and comparing after idling the main
        // looper proves that a repeated greeting shows no toast at all.
        int toasts = ShadowToast.shownToastCount();
        activity.binding.btnHello.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        activity.binding.llChat.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the target uid as a string extra.
        assertEquals(String.valueOf(her.uid), chat.getStringExtra("extra_target_id"));
    }

    @Test
    public void nonVipContactOpensPayCenterAndReportAsksFirst() {
        UserInfoActivity activity = open(her.uid);
        awaitText(activity, "Lily");
        // Without VIP, tapping the QQ field starts the pay screen instead of revealing contact
        // details.
        activity.binding.tvQQ.performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(com.quadedex.umarket.R.id.menu_share);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu item asks first; the submitted toast appears only after the positive button is
        // pressed and the looper idles.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已提交，我们会尽快处理！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactDetailsShowInFullOnlyToVip() {
        her.qq = "12345678";
        her.weixin = "lily2024";
        her.mobile = "13800138000";
        her.job = "教师";
        her.weight = 48;
        UserInfoActivity activity = open(her.uid);
        awaitText(activity, "Lily");
        List<String> texts = texts(activity.binding.getRoot());
        // Without VIP the QQ number is masked to its first four digits plus five asterisks, so
        // "12345678" shows as "1234*****", while weight still shows with a kg suffix.
        assertTrue(texts.toString(), texts.contains("1234*****") && !texts.contains("12345678") && texts.contains("48kg"));
        // The flag is read during load, so the screen is opened again rather than the first
        // activity being reused.
        MainApp.getInstance().setVip(true);
        activity = open(her.uid);
        awaitText(activity, "Lily");
        texts = texts(activity.binding.getRoot());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("12345678", "lily2024", "13800138000", "教师")));
        // With VIP the QQ prompt view is hidden, since the number itself is shown.
        assertEquals(View.GONE, activity.binding.tvQQ.getVisibility());
    }

    @Test
    public void failedLoadShowsRetryWhichReloads() {
        // The uid the store should hand out next, so the first load finds no such user and fails.
        long missing = her.uid + 1;
        UserInfoActivity activity = open(missing);
        StandIn.awaitToast("网络错误");
        StateView stateView = stateView(activity);
        assertEquals(View.VISIBLE, stateView.getVisibility());

        // Checks that the new user takes exactly the uid that failed, so the retry below loads
        // this user.
        assertEquals(missing, store.addUser("Ann", "2", 22, "北京", "北京").uid);
        // The retry control is the state view's first child.
        stateView.getChildAt(0).performClick();
        awaitText(activity, "Ann");
        assertEquals(View.GONE, stateView.getVisibility());
    }

    @Test
    public void retryAfterAFailedDetailLoadShowsEachPhotoOnce() {
        // Only the detail request fails, so the photos still load; that is why two photos are
        // awaited after the error toast.
        store.failing.add("users/detail.php");
        final UserInfoActivity activity = open(her.uid);
        StandIn.awaitToast("网络错误");
        awaitPhotos(activity, 2);
        store.failing.clear();
        her.photos.add("http://photos/3.jpg");
        stateView(activity).getChildAt(0).performClick();
        awaitText(activity, "Lily");
        awaitPhotos(activity, 3);
        // Exactly three, not five, proves the retry replaced the earlier photos rather than
        // appending to them.
        assertEquals(3, activity.binding.recyclerView.getAdapter().getItemCount());
    }

    /**
     * Waits until the photo adapter holds at least the count; the exact count is asserted
     * separately.
     */
    private static void awaitPhotos(final UserInfoActivity activity, final int count) {
        StandIn.await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return activity.binding.recyclerView.getAdapter().getItemCount() >= count;
            }
        });
    }

    /**
     * Builds UserInfoActivity from the intent that start recorded on a host activity, so the
     * extras start sets reach the screen as they would in the app.
     */
    private static UserInfoActivity open(long uid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoActivity.start(from, uid);
        return Robolectric.buildActivity(UserInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * The state view is taken as the content frame's last child, where it sits after the screen's
     * own layout.
     */
    private static StateView stateView(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return (StateView) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Collects, depth first, the text of every TextView under the view; other leaf views add
     * nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Polls until some TextView in the screen shows exactly this text.
     */
    private static void awaitText(final UserInfoActivity activity, final String text) {
        StandIn.await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return texts(activity.binding.getRoot()).contains(text);
            }
        });
    }
}
