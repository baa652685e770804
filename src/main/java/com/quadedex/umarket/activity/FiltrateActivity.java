/*
 * Keeps the filter conditions only in five TextViews. onCreate fills them from the server, the
 * pickers overwrite them, and saveCond reads them back. Age and height are shown as "start-end"
 * text, which rangePart splits into numbers when saving. Saving finishes the screen only when the
 * server reports success.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.ToolbarActivity;
import com.quadedex.umarket.bean.CondBean;
import com.quadedex.umarket.bean.MessageState;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.CityPickerTask;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.TextFormatUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 筛选设置: shows the user's filter conditions (age and height ranges, education, province,
 * income) and saves new ones.
 */
public class FiltrateActivity extends ToolbarActivity {

    private static final String TAG = FiltrateActivity.class.getSimpleName();

    /**
     * These views are the screen's only copy of the conditions; whatever text they show is what
     * saveCond sends.
     */
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvEducation;
    private TextView tvProvince;
    private TextView tvIncome;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FiltrateActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_filtrate;
    }

    @Override
    protected String getToolbarTitle() {
        return "筛选设置";
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvHeight = (TextView) findViewById(R.id.tvHeight);
        tvEducation = (TextView) findViewById(R.id.tvEducation);
        tvProvince = (TextView) findViewById(R.id.tvProvince);
        tvIncome = (TextView) findViewById(R.id.tvIncome);
        findViewById(R.id.rlAge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Age is picked between 18 and 60, and height below between 150 and 200, each as a
                // start and then an end.
                pickRange(18, 60, "岁", tvAge);
            }
        });
        findViewById(R.id.rlHeight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickRange(150, 200, "cm", tvHeight);
            }
        });
        findViewById(R.id.rlEducation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked array entry is saved as text, exactly as shown.
                pickOption(getResources().getStringArray(R.array.Education), tvEducation);
            }
        });
        findViewById(R.id.rlIncome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOption(getResources().getStringArray(R.array.Income), tvIncome);
            }
        });
        findViewById(R.id.rlProvince).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two levels, province-city, as the picker writes them into tvProvince.
                new CityPickerTask(FiltrateActivity.this, true, tvProvince).execute(tvProvince.getText().toString().split("-"));
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCond();
            }
        });
        // On failure only a toast is shown, and the views keep the text the layout gave them.
        addSubscription(DatingRetrofit.getDatingApi().getCondInfo(MainApp.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CondBean>() {
                    @Override
                    public void call(CondBean cond) {
                        // rangePart later splits this text on "-", so the range must stay in that
                        // form to be saved as two numbers.
                        tvAge.setText(TextFormatUtils.joinWithDash(cond.getStart_age(), cond.getEnd_age()));
                        tvHeight.setText(TextFormatUtils.joinWithDash(cond.getStart_height(), cond.getEnd_height()));
                        tvEducation.setText(TextFormatUtils.emptyIfNull(cond.getEducation()));
                        tvProvince.setText(TextFormatUtils.emptyIfNull(cond.getProvince()));
                        tvIncome.setText(TextFormatUtils.emptyIfNull(cond.getIncome()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.error(TAG, e.toString());
                        Toast.makeText(FiltrateActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /** Picks the start of the range, then its end from the start upwards, into the target's "start-end". */
    private void pickRange(final int min, final int max, final String label, final TextView target) {
        showNumberPicker(min, max, label, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, final String start) {
                // The end picker starts at the picked start, so the end is never below it. For
                // example, a start of 25 offers 25–60, and picking 30 writes "25-30".
                showNumberPicker(Integer.parseInt(start), max, label, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String end) {
                        target.setText(start + "-" + end);
                    }
                });
            }
        });
    }

    private void showNumberPicker(int min, int max, String label, OptionPicker.OnOptionPickListener listener) {
        NumberPicker picker = new NumberPicker(this);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setOffset(2);
        picker.setRange(min, max);
        picker.setLineColor(getResources().getColor(R.color.colorPrimary));
        picker.setTextColor(getResources().getColor(R.color.colorPrimary));
        picker.setLabel(label);
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    private void pickOption(String[] items, final TextView target) {
        // Only the picked item's text is kept; its index is not used.
        OptionPicker picker = new OptionPicker(this, items);
        picker.setOffset(2);
        picker.setLineColor(getResources().getColor(R.color.colorPrimary));
        picker.setTextColor(getResources().getColor(R.color.colorPrimary));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                target.setText(item);
            }
        });
        picker.show();
    }

    private void saveCond() {
        // The arguments are in order: age start, age end, height start, height end, education,
        // province, income.
        addSubscription(DatingRetrofit.getDatingApi().updateCondInfo(MainApp.getUid(),
                rangePart(tvAge, 0), rangePart(tvAge, 1), rangePart(tvHeight, 0), rangePart(tvHeight, 1),
                tvEducation.getText().toString(), tvProvince.getText().toString(), tvIncome.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MessageState>() {
                    @Override
                    public void call(MessageState messageState) {
                        // A false status shows the server's message and keeps the screen open for
                        // another try.
                        if (messageState.getStatus()) {
                            Toast.makeText(FiltrateActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(FiltrateActivity.this, messageState.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.error(TAG, e.toString());
                        Toast.makeText(FiltrateActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /** The start (0) or end (1) of a "start-end" range shown in the view; 0 while none is set. */
    private static int rangePart(TextView view, int part) {
        String[] parts = view.getText().toString().split("-");
        // "25-30" gives 25 for part 0 and 30 for part 1. Text with no dash, such as "" or "25",
        // splits into one part and gives 0, as does text with three parts.
        return parts.length == 2 ? Integer.parseInt(parts[part]) : 0;
    }
}
