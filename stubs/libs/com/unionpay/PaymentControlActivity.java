// Stand-in for UnionPay's payment screen: it answers at once, the way the plugin answers its caller
// ("pay_result", and for a payment "result_data" with the signed data), with "cancel" unless a test's
// own call (UPPayAssistEx.setNextPayResult) set the answer.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PaymentControlActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra(UPPayAssistEx.EXTRA_TN);
        String payResult = TextUtils.isEmpty(tn) ? "fail" : UPPayAssistEx.takeNextPayResult();
        if (payResult == null) {
            payResult = "cancel";
        }
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        if ("success".equals(payResult)) {
            try {
                String signed = new JSONObject().put("pay_result", payResult).put("tn", tn).toString();
                data.putExtra("result_data", new JSONObject().put("sign", digest(signed)).put("data", signed).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
