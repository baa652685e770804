// Stand-in for UnionPay's payment plugin (com.unionpay.UPPayAssistEx): payments are not rebuilt. startPay opens
// the stand-in payment screen (PaymentControlActivity), which answers the caller's onActivityResult with
// "pay_result" = "cancel" unless a test's own call set the next answer.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    /** The request code the payment screen answers under. */
    public static final int REQUEST_CODE = 10;

    static final String EXTRA_TN = "tn";
    static final String EXTRA_MODE = "mode";

    private static String nextPayResult;

    /** Tests only: what the next payment answers ("success", "fail" or "cancel"). Used once. */
    public static synchronized void setNextPayResult(String payResult) {
        nextPayResult = payResult;
    }

    static synchronized String takeNextPayResult() {
        String payResult = nextPayResult;
        nextPayResult = null;
        return payResult;
    }

    /** Opens the payment screen for the order with transaction number tn. */
    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(context, PaymentControlActivity.class);
        intent.putExtra(EXTRA_TN, tn);
        intent.putExtra(EXTRA_MODE, mode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
