/*
 * Shows a fixed payment-success confirmation. The three overrides give ToolbarActivity the layout,
 * an up button and the title; onCreate then binds the check-box view and locks it in the checked
 * state. onResume and onPause report the page to the analytics agent under logTag.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.ToolbarActivity;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.view.widgets.SmoothCheckBox;

/**
 * 支付成功
 */
public class PaymentSucceedActivity extends ToolbarActivity {
    private static final String logTag = Logger.buildTag("PaymentSucceedActivity");

    @BindView(R.id.boxOk)
    SmoothCheckBox boxOk;


    public static void start(Context context) {
        context.startActivity(new Intent(context, PaymentSucceedActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment_succeed;
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return "支付成功";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The box is checked and made non-clickable so it works only as a static success mark that
        // the user cannot toggle off.
        boxOk.setChecked(true);
        boxOk.setClickable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(logTag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(logTag);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
