// Stand-in for Alipay's client SDK (com.alipay.sdk.app.PayTask): payments are not rebuilt, so there is no
// Alipay app to pay in. payV2 answers "cancelled by the user" unless a test's own call set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The status Alipay reports when the user leaves the payment without paying. */
    public static final String STATUS_CANCELLED = "6001";
    /** The status Alipay reports for a failed order (here: an order without the signature it needs). */
    public static final String STATUS_FAILED = "4000";

    private static String nextStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Tests only: the status the next payment answers with ("9000" is paid). Used once. */
    public static synchronized void setNextResultStatus(String status) {
        nextStatus = status;
    }

    private static synchronized String takeNextStatus() {
        String status = nextStatus;
        nextStatus = null;
        return status;
    }

    /** Pays the signed order: answers with the payment's resultStatus and the result text. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String status;
        if (activity == null || TextUtils.isEmpty(orderInfo) || !orderInfo.contains("sign=")) {
            status = STATUS_FAILED;
        } else {
            status = takeNextStatus();
            if (status == null) {
                status = STATUS_CANCELLED;
            }
        }
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        return result;
    }
}
