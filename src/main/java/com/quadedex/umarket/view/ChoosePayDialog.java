/*
 * Payment-choice dialog. A radio group picks the plan, which sets price and updates the cost text.
 * Alipay or WeChat is picked by tapping rows that check one box and uncheck the other. The
 * positive button reports whether the Alipay box is checked, plus the current price; the negative
 * button reports only the click. Both buttons do nothing without a listener.
 */
package com.quadedex.umarket.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadedex.umarket.R;

public class ChoosePayDialog extends AlertDialog {
    private AppCompatCheckBox aliCheckBox;
    private AppCompatCheckBox wxCheckBox;
    private RadioGroup radioGroup;
    private ChoosePayListener listener;
    private TextView priceText;
    /**
     * Starts at 100, the same as the quarter plan and the fallback, so confirming before any radio
     * change reports 100.
     */
    private double price = 100;

    public interface ChoosePayListener {
        void onNegativeClick(DialogInterface dialog, int which);

        void onPositiveClick(DialogInterface dialog, int which, boolean aliChecked, double price);
    }

    public ChoosePayDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setupContent(context);

    }


    /**
     * Uses the ChoosePayDialog style as the default theme.
     */
    public ChoosePayDialog(@NonNull Context context) {
        this(context, R.style.ChoosePayDialog);
    }

    private void setupContent(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_choose_pay, null);
        setView(v);
        View alipay = v.findViewById(R.id.ali_pay);
        View wxpay = v.findViewById(R.id.wx_pay);
        aliCheckBox = (AppCompatCheckBox) v.findViewById(R.id.cb_ali);
        wxCheckBox = (AppCompatCheckBox) v.findViewById(R.id.cb_wx);
        priceText = (TextView) v.findViewById(R.id.tvCost);
        radioGroup = (RadioGroup) v.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: picking radio_year sets price to 300, and the text is formatted with
                // "300.0", because concatenating a double with "" keeps its decimal. Any other id,
                // including -1 when nothing is checked, falls back to 100.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radio_month:
                        price = 50;
                        break;
                    case R.id.radio_quarter:
                        price = 100;
                        break;
                    case R.id.radio_year:
                        price = 300;
                        break;
                    default:
                        price = 100;
                        break;
                }
                priceText.setText(getContext().getString(R.string.cost, price + ""));
            }
        });
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checkboxes are not in a group, so these handlers keep them mutually
                // exclusive by hand.
                aliCheckBox.setChecked(true);
                wxCheckBox.setChecked(false);
            }
        });
        wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliCheckBox.setChecked(false);
                wxCheckBox.setChecked(true);
            }
        });
        setButton(BUTTON_POSITIVE, context.getString(R.string.yue_qi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // If neither box is checked, aliChecked is still false, which is the same as
                    // WeChat being chosen.
                    listener.onPositiveClick(dialog, which, aliCheckBox.isChecked(), price);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.no_yue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegativeClick(dialog, which);
                }
            }
        });
    }

    public void setListener(ChoosePayListener listener) {
        this.listener = listener;
    }
}
