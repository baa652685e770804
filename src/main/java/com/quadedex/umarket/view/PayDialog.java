/*
 * Payment dialog with three mutually exclusive method rows: Alipay, WeChat and UnionPay. Confirm
 * calls the matching PayHelper method with the amount and the caller's subscriptions, records an
 * analytics event and dismisses. Only the Alipay path passes handler, whose messages
 * PayHelper.handlePayResult turns into payCallback calls. Success shows a toast, opens
 * PaymentSucceedActivity, posts UserInfoChangedEvent and finishes the activity; failure shows a
 * cancelled toast.
 */
package com.quadedex.umarket.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.PaymentSucceedActivity;
import com.quadedex.umarket.holder2.UserInfoChangedEvent;
import com.quadedex.umarket.util.Analytics;
import com.quadedex.umarket.util.PayHelper;
import com.quadedex.umarket.util.RxBus;

public class PayDialog extends AlertDialog {
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            PayHelper.handlePayResult(msg, payCallback);
        }
    };

    private PayHelper.PayResultListener payCallback = new PayHelper.PayResultListener() {
        @Override
        public void onPaySuccess() {
            PayDialog.this.onPaySuccess();
        }

        @Override
        public void onPayFailure() {
            // Any failure result is shown to the user as cancelled.
            PayDialog.this.onPayCancelled();
        }
    };

    Activity activity;

    public PayDialog(@NonNull final Activity activity, final int amount, final rx.subscriptions.CompositeSubscription subscriptions) {
        this(activity, R.style.ChoosePayDialog, amount, subscriptions);
        // The field is set only after the protected constructor returns. The button listeners use
        // the constructor's parameter, while onPaySuccess and onPayCancelled read this field.
        this.activity = activity;
    }

    protected PayDialog(@NonNull final Activity activity, @StyleRes int themeResId, final int amount,
                        final rx.subscriptions.CompositeSubscription subscriptions) {
        super(activity, themeResId);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pay, null);
        View alipay = view.findViewById(R.id.ali_pay);
        View wxpay = view.findViewById(R.id.wx_pay);
        View unionPay = view.findViewById(R.id.rlUnionPay);
        final AppCompatCheckBox aliCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cb_ali);
        final AppCompatCheckBox wxCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cb_wx);
        final AppCompatCheckBox unionPayCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cd_unionPay);
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliCheckBox.setChecked(true);
                wxCheckBox.setChecked(false);
                unionPayCheckBox.setChecked(false);
            }
        });
        wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxCheckBox.setChecked(true);
                aliCheckBox.setChecked(false);
                unionPayCheckBox.setChecked(false);
            }
        });
        unionPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unionPayCheckBox.setChecked(true);
                aliCheckBox.setChecked(false);
                wxCheckBox.setChecked(false);
            }
        });
        setView(view);
        setButton(BUTTON_POSITIVE, "确认支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If neither Alipay nor WeChat is checked, the else branch pays by UnionPay, even
                // when no box is checked at all.
                if (aliCheckBox.isChecked()) {
                    PayHelper.payByAlipay(activity, amount, handler, subscriptions);
                    Analytics.trackAlipay(activity);
                } else if (wxCheckBox.isChecked()) {
                    PayHelper.payByWeixin(activity, amount, subscriptions);
                    Analytics.trackWeixinPay(activity);
                } else {
                    PayHelper.payByUnionPay(activity, subscriptions, amount);
                    Analytics.trackUnionPay(activity);
                }
                // Dismissed as soon as payment starts; the outcome arrives through handler or
                // PayHelper, not through this dialog's buttons.
                dismiss();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
    }

    private void onPaySuccess() {
        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
        PaymentSucceedActivity.start(activity);
        RxBus.post(new UserInfoChangedEvent());
        // The host activity is closed after the success screen has been launched.
        activity.finish();
    }

    private void onPayCancelled() {
        Toast.makeText(activity, "支付已取消", Toast.LENGTH_SHORT).show();
    }
}
