/*
 * Robolectric tests of shared helpers. They cover text masking and formatting, user data that
 * UserCache saves and MainApp.onCreate restores, RxBus type filtering, Logger tag length and
 * DateUtils relative dates across time zones. They also cover ThrottledClickListener timing, a
 * geocoding request through LocationRetrofit and pinning a Rong conversation to the top. Tests
 * that depend on MainApp's vip flag or uid set them first, because that state is shared.
 */
package com.quadedex.umarket.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.StandIn;
import com.quadedex.umarket.bean.LocationListBean;
import com.quadedex.umarket.bean.UserBasicInfoBean;
import com.quadedex.umarket.bean.UserBean;
import com.quadedex.umarket.holder2.LogoutEvent;
import com.quadedex.umarket.holder2.StringHolder;
import com.quadedex.umarket.network.LocationRetrofit;

import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.StandInImServer;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class SharedCodeTest {

    @Test
    public void masksContactsUnlessVip() {
        // With vip off, an 11-digit number keeps its first 4 digits followed by 5 asterisks,
        // giving 9 characters instead of 11, and the text "null" becomes 6 asterisks.
        MainApp.getInstance().setVip(false);
        assertEquals("1381*****", TextFormatUtils.maskText("13812345678"));
        assertEquals("******", TextFormatUtils.maskText("null"));
        // With vip on, the text comes back unchanged, and a null reference gives an empty string.
        MainApp.getInstance().setVip(true);
        assertEquals("13812345678", TextFormatUtils.maskText("13812345678"));
        assertEquals("", TextFormatUtils.maskText(null));
    }

    @Test
    public void joinsOnlyCompleteValues() {
        // joinWithDash gives "20-30" only when both parts are present; a "null" part empties the
        // whole result.
        assertEquals("20-30", TextFormatUtils.joinWithDash("20", "30"));
        assertEquals("", TextFormatUtils.joinWithDash("20", "null"));
        assertEquals("", TextFormatUtils.concatNonZeroPair("0", "cm"));
        assertEquals("", TextFormatUtils.emptyIfZero("0"));
        // An empty string counts as missing and becomes a fixed placeholder with five leading
        // spaces.
        assertEquals("     -- --", TextFormatUtils.placeholderIfNull(""));
    }

    @Test
    public void savedUserIsRestoredAtStartAndCleared() {
        // The user, basic info and token are saved before onCreate, which must read them back into
        // MainApp.
        UserCache.saveUser(new UserBean(true, 42L, "secret"));
        UserCache.saveUserBasicInfo(new UserBasicInfoBean("Lily", null, "1", "25", "广东", "深圳", "165",
                "本科", "5000-10000元", true, "0", "0"));
        UserCache.saveUserToken("token-42");

        MainApp app = MainApp.getInstance();
        // Uid and vip are reset first, so the assertions below prove that onCreate restored them
        // rather than an earlier test leaving them set.
        app.setUid(0L);
        app.setVip(false);
        app.onCreate();

        // The uid must come back as 42 from the saved user, vip must come back true, and onCreate
        // must also cache an installation id.
        assertEquals(42L, MainApp.getUid());
        assertNotNull(InstallationId.getCachedId());
        assertTrue(MainApp.isVip());
        assertEquals("secret", UserCache.getUser().getPassword());
        assertEquals("token-42", UserCache.getUserToken());

        // Clearing both records must also reset MainApp's uid to 0 and vip to false.
        UserCache.clearUser();
        UserCache.clearUserBasicInfo();
        assertEquals(null, UserCache.getUser());
        assertEquals(0L, MainApp.getUid());
        assertEquals(false, MainApp.isVip());
    }

    @Test
    public void rxBusDeliversOnlyTheObservedType() {
        final List<String> received = new ArrayList<>();
        RxBus.observe(StringHolder.class).subscribe(new Action1<StringHolder>() {
            @Override
            public void call(StringHolder holder) {
                received.add(holder.getValue());
            }
        });
        // The LogoutEvent posted first must not reach the StringHolder subscriber. Delivery is
        // synchronous, since no looper is idled before the assertions.
        RxBus.post(new LogoutEvent());
        RxBus.post(new StringHolder("photo.jpg"));
        assertEquals(1, received.size());
        assertEquals("photo.jpg", received.get(0));
    }

    @Test
    public void loggerKeepsTagsWithinTheLogLimit() {
        // Tags get a "c_" prefix. A short name stays whole, while "ConversationListFragmentLong"
        // has 28 characters, so its 30-character tag must be cut to fit Android's 23-character log
        // tag limit.
        assertEquals("c_Splash", Logger.buildTag("Splash"));
        String tag = Logger.buildTag("ConversationListFragmentLong");
        assertTrue(tag.startsWith("c_Conversation"));
        assertTrue(tag.length() <= 23);
    }

    @Test
    public void datesReadAsYesterdayOrFullDate() {
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        // A zero timestamp gives an empty string, and so does a time earlier today (see the next
        // test).
        assertEquals("", DateUtils.formatRelativeDate(0));
        assertTrue(DateUtils.formatRelativeDate(now - day).startsWith("昨天"));
        // Three days back, the full date and time are shown, using the pattern yyyy-MM-dd HH:mm in
        // the default zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now - 3 * day)),
                DateUtils.formatRelativeDateTime(now - 3 * day));
    }

    @Test
    public void datesFollowTheLocalDayNotTheUtcDay() {
        TimeZone defaultZone = TimeZone.getDefault();
        // In GMT+12, 00:01 local time is 12:01 UTC on the previous day, so a date compared by its
        // UTC day would land in the wrong day for both cases below.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+12"));
        try {
            // Seconds are zeroed but milliseconds are not, and that stays well within the
            // one-minute margins used below.
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            long minute = 60 * 1000;
            // One minute after local midnight is still today and gives an empty string, while one
            // minute before midnight is yesterday.
            assertEquals("", DateUtils.formatRelativeDate(midnight.getTimeInMillis() + minute));
            assertTrue(DateUtils.formatRelativeDateTime(midnight.getTimeInMillis() - minute).startsWith("昨天"));
        } finally {
            TimeZone.setDefault(defaultZone);
        }
    }

    @Test
    public void throttledClicksWithinTheIntervalAreIgnored() {
        // The interval is 60,000 ms. The test reads and writes lastClickTime directly to simulate
        // elapsed time without waiting.
        ThrottledClickListener listener = new ThrottledClickListener(60000);
        listener.onClick(null);
        long first = listener.lastClickTime;
        // The first click is accepted and records the current time.
        assertTrue(first > 0);
        // Backdating by 1 s puts the last click inside the 60 s interval, so this click is ignored
        // and the recorded time does not change.
        listener.lastClickTime = first - 1000;
        listener.onClick(null);
        assertEquals(first - 1000, listener.lastClickTime);
        // Backdating by 61 s puts the last click outside the interval, so this click is accepted
        // and records a time no earlier than the first one.
        listener.lastClickTime = first - 61000;
        listener.onClick(null);
        assertTrue(listener.lastClickTime >= first);
    }

    @Test
    public void googleGeocodesALatLngToItsAddress() {
        // StandIn.server() is started before the request; toBlocking().first() waits for the
        // single response.
        StandIn.server();
        LocationListBean location = LocationRetrofit.getGoogleApi()
                .getLocationList("zh-CN", "false", "22.54,113.95").toBlocking().first();
        assertEquals("OK", location.getStatus());
        assertTrue(location.getResults().get(0).getFormatted_address().contains("深圳市"));
    }

    @Test
    public void topConversationComesFirst() {
        RongIMClient.init(MainApp.getInstance());
        RongIMClient.connect(StandInImServer.issueToken("7"), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
        StandInImServer.push("301", "7", Conversation.ConversationType.PRIVATE, TextMessage.obtain("早"));
        StandInImServer.push("302", "7", Conversation.ConversationType.PRIVATE, TextMessage.obtain("晚"));
        // results collects the callback values in order: first the pin result, then the target id
        // of the first conversation in the list.
        final List<Object> results = new ArrayList<>();
        RongMessageUtils.setTopConversation(Conversation.ConversationType.PRIVATE, "301", true,
                new RongMessageUtils.BooleanCallback() {
                    @Override
                    public void onResult(Boolean ret) {
                        results.add(ret);
                    }
                });
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                results.add(conversations.get(0).getTargetId());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // The callbacks run on the main looper, so idling it is what fills results; a callback
        // that never fired would make get() throw.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, results.get(0));
        // After pinning, 301 must lead the list even though the message for 302 was pushed later.
        assertEquals("301", results.get(1));
    }
}
