/*
 * Top-up promotion screen. onCreate binds the views, loads the banner into mIvVipImg and records a
 * show event. The phone check in GiveCostOnclick decides whether the PayDialog opens.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.ToolbarActivity;
import com.quadedex.umarket.util.Analytics;
import com.quadedex.umarket.view.PayDialog;

//充值送话费
public class GiveCostActivity extends ToolbarActivity {
	@BindView(R.id.ivVipImg)
	ImageView mIvVipImg;
	@BindView(R.id.edPhone)
	EditText mPhone;

	public static void start(Context context) {
		context.startActivity(new Intent(context, GiveCostActivity.class));
	}

	@Override
	public boolean isHomeAsUpEnabled() {
		return true;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_give_cost;
	}

	@Override
	protected String getToolbarTitle() {
		return "充值送话费";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		//设置图片
		com.bumptech.glide.Glide.with(this)
				.load("http://cdn.example/app/images/pay_banner_v034.jpg")
				.crossFade()
				.placeholder(R.drawable.placeholder)
				.into(mIvVipImg);

		Analytics.onGiveCostShow(this);
	}

	/**
	 * 手机号不为空时弹出支付对话框
	 */
	public void GiveCostOnclick(View view) {
		// Only emptiness is checked, so any non-empty text, even a single space, opens the dialog.
		final String phone = mPhone.getText().toString();
		if (TextUtils.isEmpty(phone))
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		else {
			new PayDialog(this, 100, getSubscriptions()).show();
			// The pay event is recorded only on this branch, so taps with an empty phone field are
			// not counted.
			Analytics.onGiveCostPay(this);
		}
	}
}
