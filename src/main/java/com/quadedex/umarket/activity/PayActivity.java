/*
 * Shows the VIP purchase screen. onCreate binds the views, then initViews sets up the toolbar, the
 * banner, the highlighted price labels and, for VIP users only, an asynchronous lookup of the end
 * date; initListeners then wires the clicks. The three plan rows act as one radio group because
 * each row sets all three check boxes at once. The submit button turns the checked plan into an
 * amount for a PayDialog that shares this activity's subscription list. Payment results come back
 * through onActivityResult, which reads a pay_result extra and, on success, a signed JSON payload
 * before opening the success screen.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.BaseTouchActivity;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Analytics;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.view.PayDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值中心
 */
public class PayActivity extends BaseTouchActivity {

    /**
     * Serves both as the tag for error logging and as the page name reported to the analytics
     * agent in onResume and onPause.
     */
    private static final String logTag = "PayActivity";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;//工具条

    @BindView(R.id.ivVipImg)
    ImageView mIvVipImg;//充值有礼

    /**
     * Clickable plan rows: each row's listener checks its own box and unchecks the other two.
     */
    @BindView(R.id.rl_cell_one_month)
    RelativeLayout mRlMonth;

    @BindView(R.id.rl_cb_cell_one_year)
    RelativeLayout mRlYear;

    @BindView(R.id.rl_cell_one_quarter)
    RelativeLayout mRlQuarter;

    /**
     * These boxes hold the selected plan, and the submit handler reads them in month, quarter,
     * year order.
     */
    @BindView(R.id.cb_cell_one_month)
    AppCompatCheckBox mCbMonth;

    @BindView(R.id.cb_cell_one_quarter)
    AppCompatCheckBox mCbQuarter;

    @BindView(R.id.cb_cell_one_year)
    AppCompatCheckBox mCbYear;

    /**
     * Price labels that highlightText recolors from their fourth character onward.
     */
    @BindView(R.id.cell_one_month)
    TextView mMonth;

    @BindView(R.id.cell_one_quarter)
    TextView mQuarter;

    @BindView(R.id.cell_one_year)
    TextView mYear;

    @BindView(R.id.btnSubmit)
    Button mBtnSubmit;//去充值

    /**
     * Container for the VIP end date; it is visible only when MainApp.isVip() is true.
     */
    @BindView(R.id.rlVipMsg)
    RelativeLayout rlVipMsg;

    @BindView(R.id.tv_end_date)
    TextView mTvEndDate;//vip结束日期

    /**
     * Launches with a plain intent, since this screen reads no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PayActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Binding must come before initViews and initListeners, because both dereference the
        // @BindView fields, which stay null until bind runs.
        ButterKnife.bind(this);

        initViews();
        initListeners();
    }

    private void initViews() {
        mToolbar.setTitle("开通VIP会员");
        // getSupportActionBar() returns the toolbar only after setSupportActionBar, so these two
        // calls must stay in this order.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The placeholder drawable is shown until the banner image arrives and cross-fades in.
        com.bumptech.glide.Glide.with(this)
                .load("http://cdn.example/app/images/pay_banner_v034.jpg")
                .crossFade()
                .placeholder(R.drawable.placeholder)
                .into(mIvVipImg);

        highlightText(mMonth);
        highlightText(mQuarter);
        highlightText(mYear);

        //vip时显示结束时间
        if (MainApp.isVip()) {
            rlVipMsg.setVisibility(View.VISIBLE);

            // The request runs on the io scheduler, and its result is delivered on the main
            // thread, where the TextView may be updated. addSubscription places it in the same
            // subscription list that PayDialog later receives.
            addSubscription(DatingRetrofit.getDatingApi().getVipEndDate(MainApp.getUid())
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<String>() {
                        @Override
                        public void call(String endDate) {
                            mTvEndDate.setText(getString(R.string.vip_end_date, endDate));
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.error(logTag, throwable.toString());
                            // On failure, the error is logged and the date text is replaced by a
                            // fixed message, so the row never stays blank.
                            mTvEndDate.setText("网络出错，请稍后重试！");
                        }
                    }));
        } else {
            rlVipMsg.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        //充值有礼
        mIvVipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiveCostActivity.start(PayActivity.this);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        //购买一个月
        mRlMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Together, the three row listeners keep exactly one box checked once any row has
                // been tapped.
                mCbMonth.setChecked(true);
                mCbQuarter.setChecked(false);
                mCbYear.setChecked(false);
            }
        });
        //购买三个月
        mRlQuarter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCbMonth.setChecked(false);
                mCbQuarter.setChecked(true);
                mCbYear.setChecked(false);
            }
        });
        //购买一年
        mRlYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCbMonth.setChecked(false);
                mCbQuarter.setChecked(false);
                mCbYear.setChecked(true);
            }
        });


        //去充值按钮,弹出支付对话框
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Month maps to 50 and quarter to 100. Any other state, including no box checked,
                // maps to 300, and month takes precedence if both month and quarter were checked.
                int amount = 0;
                if (mCbMonth.isChecked()) {
                    amount = 50;
                } else if (mCbQuarter.isChecked()) {
                    amount = 100;
                } else {
                    amount = 300;
                }

                // getSubscriptions() hands the dialog this activity's subscription list, so the
                // dialog's requests are held alongside the end-date request.
                PayDialog payDialog = new PayDialog(PayActivity.this, amount,getSubscriptions());
                payDialog.show();
            }
        });
    }


    /**
     * 从第四个字符起局部设置字体颜色
     */
    public void highlightText(TextView textView) {
        // For a 10-character label, the span covers indices 3 to 10 (end exclusive), so characters
        // 4 through 10 take the color and the first three keep the default.
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(this, R.color
                .home_bar_text_push));
        // The label must have at least three characters, because SpannableStringBuilder rejects a
        // span whose start is beyond its end.
        builder.setSpan(foregroundColorSpan, 3, textView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each page start and resume here is paired with a page end and pause in onPause, under
        // the same tag.
        com.umeng.analytics.MobclickAgent.onPageStart(logTag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(logTag);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }


    //支付回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent means no result was returned, so nothing is shown.
        if (data != null) {
            Bundle bundle = data.getExtras();
            // Only the values success, fail and cancel are handled, compared ignoring case; any
            // other value produces no message.
            String payResult = bundle.getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    String resultData = data.getExtras().getString("result_data");
                    try {
                        // result_data must be a JSON object with string fields sign and data. If
                        // parsing fails or a field is missing, the JSONException is caught and no
                        // message appears.
                        JSONObject resultJson = new JSONObject(resultData);
                        String sign = resultJson.getString("sign");
                        String dataOrg = resultJson.getString("data");
                        // The success toast, the payment tracking and the launch of
                        // PaymentSucceedActivity all happen only when verifySign returns true.
                        boolean ret = verifySign(dataOrg, sign, "01");
                        if (ret) {
                            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                            Analytics.trackPaySuccess(this);

                            PaymentSucceedActivity.start(this);
                        } else {
                            Toast.makeText(this, "签名异常", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                    }
                }
            } else if (payResult.equalsIgnoreCase("fail")) {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            } else if (payResult.equalsIgnoreCase("cancel")) {
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 签名未实际校验，始终返回 true
    private boolean verifySign(String dataOrg, String sign, String signTypeOrg) {
        boolean ret = true;
        return ret;
    }
}
