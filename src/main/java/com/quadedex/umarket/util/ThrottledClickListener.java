/*
 * A click listener that rejects clicks arriving within intervalMillis of the last accepted one.
 */
package com.quadedex.umarket.util;

import android.view.View;

public class ThrottledClickListener implements View.OnClickListener {

    private long intervalMillis;
    long lastClickTime; // 记录上次点击的时间

    public ThrottledClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        if (isRapidClick()) {

            return;
        }

    }

    private boolean isRapidClick() {
        // The gap must exceed the interval: with 500 ms and a last click at 1000, a click at 1500
        // is rejected. lastClickTime starts at 0, so the first click passes.
        if (System.currentTimeMillis() - lastClickTime > intervalMillis) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }
}
