/*
 * Drives the pay screen and the give-cost screen under Robolectric. Each test taps plan rows,
 * opens the PayDialog and picks a payment row, then checks toasts, started activities, the Store's
 * recorded orders and both VIP flags. signIn resets shared state before every test: a new Store, a
 * signed-in user, MainApp's VIP flag off, and no queued result for PayTask or UPPayAssistEx. A
 * test that wants a paid outcome must therefore queue it before confirming. The helpers run in a
 * fixed order: submit opens the dialog, confirm picks a channel and accepts it, and for UnionPay
 * answerUnionPay then runs the started payment screen and feeds its result back.
 */
package com.quadedex.umarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.StandIn;
import com.quadedex.umarket.view.PayDialog;
import com.quadedex.umarket.view.widgets.SmoothCheckBox;
import com.unionpay.PaymentControlActivity;
import com.unionpay.UPPayAssistEx;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {

    /**
     * Replaced in signIn before each test, so orders and VIP marks from one test are not read by
     * the next.
     */
    private Store store;
    private User user;

    @Before
    public void signIn() {
        store = StandIn.freshStore();
        user = StandIn.signIn("Lily");
        MainApp.getInstance().setVip(false);
        // Queuing null puts both payment helpers back to their default answer, which these tests
        // expect to surface as a cancelled payment.
        PayTask.setNextResultStatus(null);
        UPPayAssistEx.setNextPayResult(null);
    }

    @Test
    public void planRowsCheckOneBoxAndOnlyVipSeesEndDate() {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rlVipMsg).getVisibility());
        activity.findViewById(R.id.rl_cell_one_month).performClick();
        assertChecked(activity, true, false, false);
        activity.findViewById(R.id.rl_cell_one_quarter).performClick();
        assertChecked(activity, false, true, false);
        activity.findViewById(R.id.rl_cb_cell_one_year).performClick();
        assertChecked(activity, false, false, true);

        // A second activity is built only after the user is marked VIP in both the Store and
        // MainApp, and only that activity shows the VIP row.
        store.setVip(user.uid, "2027-06-30");
        MainApp.getInstance().setVip(true);
        final PayActivity vip = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.rlVipMsg).getVisibility());
        // The end date is not asserted at once; the label is polled until it carries the date set
        // in the Store.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "VIP到期时间：2027-06-30".equals(text(vip, R.id.tv_end_date));
            }
        });
    }

    @Test
    public void alipayCancelledToastsWithoutVipAndPaidOpensSuccess() {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.rl_cell_one_month).performClick();
        // With no Alipay status queued, the payment ends cancelled: a toast appears, no screen
        // starts, the pay screen stays open and neither VIP flag is set.
        confirm(submit(activity), R.id.ali_pay);
        StandIn.awaitToast("支付已取消");
        assertNull(shadow.getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(MainApp.isVip() || store.user(user.uid).vip);

        // Queuing status 9000 makes the next Alipay attempt on the same activity succeed, which
        // must open the success screen and finish the pay screen.
        PayTask.setNextResultStatus("9000");
        confirm(submit(activity), R.id.ali_pay);
        StandIn.awaitToast("支付成功");
        assertSuccessScreen(shadow.getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unionPayOrdersPickedAmountAndItsAnswerReachesOnActivityResult() {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The quarter row is picked, so the recorded order must end in 10000.
        activity.findViewById(R.id.rl_cell_one_quarter).performClick();
        confirm(submit(activity), R.id.rlUnionPay);
        answerUnionPay(activity);
        // Compared as one whole string: prefix unionpay-1, the uid twice joined by a comma, then
        // 10000 after the last colon.
        assertEquals("unionpay-1:" + user.uid + "," + user.uid + ":10000", store.orders.get(0));
        // The toast is read directly, without polling, because receiveResult has already delivered
        // the answer to onActivityResult.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(MainApp.isVip() || store.user(user.uid).vip);

        // The second round reuses the same activity and only the queued answer differs, so the
        // success toast and screen must come from onActivityResult.
        UPPayAssistEx.setNextPayResult("success");
        confirm(submit(activity), R.id.rlUnionPay);
        answerUnionPay(activity);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertSuccessScreen(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void weixinOrderIsSignedAndHandedToWeChat() {
        final PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        // No plan row is tapped before paying, and the recorded order must end in 30000.
        confirm(submit(activity), R.id.wx_pay);
        final Intent[] sent = new Intent[1];
        // The request to WeChat is looked for in the application's started-activity queue and
        // polled, since it may be started after the dialog closes.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                sent[0] = shadowOf(activity.getApplication()).getNextStartedActivity();
                return sent[0] != null;
            }
        });
        assertEquals("com.tencent.mm", sent[0].getPackage());
        assertEquals("weixin-1", sent[0].getStringExtra("prepayid"));
        // Only the signature's length, 32 characters, is checked, not its value.
        assertEquals(32, sent[0].getStringExtra("sign").length());
        assertEquals("weixin-1:" + user.uid + "," + user.uid + ":30000", store.orders.get(0));
        // Handing the order to WeChat must not by itself make the user VIP.
        assertFalse(MainApp.isVip() || store.user(user.uid).vip);
    }

    @Test
    public void giveCostNeedsPhoneThenOpensPayDialogForHundred() {
        GiveCostActivity activity = Robolectric.buildActivity(GiveCostActivity.class).setup().get();
        // Submitting with an empty phone field must toast and open no dialog.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) activity.findViewById(R.id.edPhone)).setText("13812345678");
        // Draining the main looper lets any work posted by setText run before the second submit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnSubmit).performClick();
        confirm((PayDialog) ShadowDialog.getLatestDialog(), R.id.rlUnionPay);
        // The order is recorded off the main thread, so the test waits until exactly one order
        // exists.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store.orders.size() == 1;
            }
        });
        assertTrue(store.orders.get(0).endsWith(":10000"));
    }

    private static PayDialog submit(PayActivity activity) {
        // Assumes the newest dialog is the PayDialog; if another dialog was shown last, the cast
        // fails here.
        activity.findViewById(R.id.btnSubmit).performClick();
        return (PayDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(PayDialog dialog, int payRow) {
        // The dialog must be open on entry and must have closed after the positive button and a
        // looper drain, so a dialog that stays up fails the test.
        assertTrue(dialog.isShowing());
        dialog.findViewById(payRow).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Plays the UnionPay screen the activity started and hands its answer back, as Android does. */
    private static void answerUnionPay(final PayActivity activity) {
        // The one-element array lets the anonymous Callable hand the started intent back to this
        // method.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivityForResult();
                return started[0] != null;
            }
        });
        // The payment activity is only created, not fully set up, and must finish itself at once.
        // Its result code and intent then go to receiveResult, which calls the pay screen's
        // onActivityResult.
        PaymentControlActivity control = Robolectric.buildActivity(PaymentControlActivity.class, started[0].intent)
                .create().get();
        assertTrue(control.isFinishing());
        shadowOf(activity).receiveResult(started[0].intent, shadowOf(control).getResultCode(),
                shadowOf(control).getResultIntent());
    }

    private static void assertSuccessScreen(Intent started) {
        assertEquals(PaymentSucceedActivity.class.getName(), started.getComponent().getClassName());
        // The success screen is built from the very intent the pay screen started, so any extras
        // it reads are the ones actually sent.
        PaymentSucceedActivity screen = Robolectric.buildActivity(PaymentSucceedActivity.class, started).setup().get();
        SmoothCheckBox box = (SmoothCheckBox) screen.findViewById(R.id.boxOk);
        assertTrue(box.isChecked());
        assertFalse(box.isClickable());
    }

    private static void assertChecked(PayActivity activity, boolean month, boolean quarter, boolean year) {
        // Arguments follow row order: month, quarter, year. All three boxes are checked on every
        // call, so a box left ticked is caught.
        assertEquals(month, ((AppCompatCheckBox) activity.findViewById(R.id.cb_cell_one_month)).isChecked());
        assertEquals(quarter, ((AppCompatCheckBox) activity.findViewById(R.id.cb_cell_one_quarter)).isChecked());
        assertEquals(year, ((AppCompatCheckBox) activity.findViewById(R.id.cb_cell_one_year)).isChecked());
    }

    private static String text(PayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
