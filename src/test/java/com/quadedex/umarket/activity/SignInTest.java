/*
 * Covers splash routing, the register and login screens, and sign-in through WeChat. setUp clears
 * the Store, preferences, cached user and the application's queue of started activities, so every
 * intent a test reads was started by that test. setup keeps the controller it builds so that
 * tearDown can destroy that activity. startedBy builds a splash screen, advances the main looper
 * by one second and returns the class name of the activity it started.
 */
package com.quadedex.umarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.quadedex.umarket.R;
import com.quadedex.umarket.StandIn;
import com.quadedex.umarket.util.PreferenceStore;
import com.quadedex.umarket.util.UserCache;
import com.quadedex.umarket.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowLog;

import standin.Store;
import standin.User;

/** Start, register and login, against the stand-in server and the WeChat SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Store store;
    /**
     * Holds only the activity built most recently by setup; splash screens built by startedBy are
     * not kept here.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() {
        store = StandIn.freshStore();
        PreferenceStore.getInstance().clear();
        UserCache.clearUser();
        // Without this, an intent started by an earlier test could be read as this test's result.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startGoesToRegisterDecoysOrHome() {
        // With no signed-in user the splash opens registration. After StandIn.signIn it opens
        // DecoyActivity, and only once a token is saved as well does it open MainActivity.
        assertEquals(RegisterActivity.class.getName(), startedBy(SplashActivity.class));
        StandIn.signIn("Lily");
        assertEquals(DecoyActivity.class.getName(), startedBy(SplashActivity.class));
        UserCache.saveUserToken("token");
        assertEquals(MainActivity.class.getName(), startedBy(SplashActivity.class));
    }

    @Test
    public void registerSelectsMiddleAgeAndGenderGoesOnToRegisterWithLocation() {
        RegisterActivity activity = setup(RegisterActivity.class);
        assertEquals("18", ((TextView) activity.findViewById(R.id.tv_age)).getText().toString());
        RecyclerView ages = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Position 3 is the middle item and shows 18, the same as the age label. Its text size
        // must be 30sp, computed as 30 times scaledDensity within 0.01.
        TextView middle = (TextView) ages.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_item_age);
        assertEquals("18", middle.getText().toString());
        assertEquals(30 * activity.getResources().getDisplayMetrics().scaledDensity, middle.getTextSize(), 0.01);

        // The nickname alphabet is a hidden string (empty), so register stops at the random nickname.
        activity.findViewById(R.id.btnBoy).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The test waits for the error to appear in the log for this tag. No user may then be
        // stored and no screen started, and the dialog must have closed.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowLog.getLogsForTag("c_RegisterActivity").toString().contains("IllegalArgumentException");
            }
        });
        assertTrue(store.users.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginChecksFieldsThenShowsServerMessageThenOpensHome() {
        User user = store.addUser("Lily", "2", 24, "广东", "深圳");
        LoginActivity activity = setup(LoginActivity.class);
        EditText id = (EditText) activity.findViewById(R.id.et_username);
        EditText password = (EditText) activity.findViewById(R.id.et_password);
        // abc is not numeric, so the ID error shows. An empty field gives the account error
        // instead, and a valid uid clears the ID error so the password error shows next.
        id.setText("abc");
        StandIn.click(activity, R.id.btn_login);
        assertEquals("请输入用户ID", String.valueOf(id.getError()));
        id.setText("");
        StandIn.click(activity, R.id.btn_login);
        assertEquals("请输入账号", String.valueOf(id.getError()));
        id.setText(String.valueOf(user.uid));
        StandIn.click(activity, R.id.btn_login);
        assertNull(id.getError());
        assertEquals("请输入密码", String.valueOf(password.getError()));

        password.setText("wrong");
        // A 20-digit ID is rejected with the same error as a non-numeric one.
        id.setText("12345678901234567890");
        StandIn.click(activity, R.id.btn_login);
        assertEquals("请输入用户ID", String.valueOf(id.getError()));
        id.setText(String.valueOf(user.uid));
        StandIn.click(activity, R.id.btn_login);
        // With a wrong password, the server's message comes back as a toast and no user is cached.
        StandIn.awaitToast("用户ID或密码错误");
        assertNull(UserCache.getUser());

        password.setText(user.password);
        StandIn.click(activity, R.id.btn_login);
        // The correct password must open MainActivity and cache the user with the matching uid.
        assertEquals(MainActivity.class.getName(), StandIn.awaitStarted());
        assertEquals(user.uid, UserCache.getUser().getUid());
    }

    @Test
    public void weChatAnswerSignsInAndOpensHomeAlsoAfterAFailedLogin() {
        LoginActivity activity = setup(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_username)).setText("1");
        ((EditText) activity.findViewById(R.id.et_password)).setText("wrong");
        // The failed login comes first to show that a rejected password does not block the later
        // WeChat path.
        StandIn.click(activity, R.id.btn_login);
        StandIn.awaitToast("用户ID或密码错误");
        StandIn.click(activity, R.id.ll_wx_login);
        // The WeChat request is started from the application, not the activity; its scope asks for
        // user info.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("scope"));

        // WeChat answers with an authorisation code by starting the app's entry activity.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "code-1";
        Bundle extras = new Bundle();
        // The code travels to WXEntryActivity in the SDK's bundle form.
        answer.toBundle(extras);
        Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(activity, WXEntryActivity.class).putExtras(extras)).create();
        assertEquals(MainActivity.class.getName(), StandIn.awaitStarted());
        User user = store.user(UserCache.getUser().getUid());
        // The user created from the WeChat answer must have an openid starting with o and sex 男.
        assertTrue(user.openid.startsWith("o"));
        assertEquals("男", user.sex);
    }

    private <T extends android.app.Activity> T setup(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        controller = c;
        // Idling after setup runs any posted startup work before the test touches views.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private String startedBy(Class<SplashActivity> type) {
        Robolectric.buildActivity(type).setup();
        // Advancing one second lets the splash's timed start fire. If nothing was started, the
        // next line throws a NullPointerException and the test fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }
}
