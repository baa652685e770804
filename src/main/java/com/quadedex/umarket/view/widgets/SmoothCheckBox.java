/*
 * Plain AppCompatCheckBox subclass with only the inflation constructor, so layouts can create it
 * but code cannot with a Context alone.
 */
package com.quadedex.umarket.view.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * 圆形勾选框：a check box (PaymentSucceedActivity shows it checked).
 */
public class SmoothCheckBox extends AppCompatCheckBox {

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
