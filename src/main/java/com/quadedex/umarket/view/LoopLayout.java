/*
 * Vertical layout that moves two stacked, same-sized children up by one pixel about every 100 ms
 * and wraps each one back below the other, giving an endless ticker. It reports half its measured
 * height so only one child shows at a time. The loop starts on attach and stops on detach; with
 * one child it keeps posting but shifts nothing.
 */
package com.quadedex.umarket.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Description:上下无限滚动
 */
public class LoopLayout extends LinearLayout implements Runnable {
    private static final String TAG = LoopLayout.class.getSimpleName();
    private View firstView;
    private View secondView;
    private Handler handler = new Handler();

    public LoopLayout(Context context) {
        this(context, null);
    }

    public LoopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoopLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // Exactly two children enable scrolling, and one child is allowed but stays still. Zero,
        // or three or more, throws.
        switch (childCount) {
            case 2:
                firstView = getChildAt(0);
                secondView = getChildAt(1);
                break;
            case 1:
                Log.i(TAG, "LoopLayout only had 1 element");
                break;
            default:
                throw new IllegalStateException("LoopLayout only can host 2 same elements");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Halving assumes two equal children: two 40px rows measure 80, which is reported as 40.
        // With one child, no halving happens.
        if (firstView != null) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() / 2);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoop();
    }

    public void startLoop() {
        // Schedules run() after 100 ms; each shift re-arms this, which sets the step rate.
        handler.postDelayed(this, 100);
    }

    public void stopLoop() {
        // Removing all callbacks clears both the delayed run and any inner runnable that is
        // already queued.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
        // Posts again instead of shifting directly, so the shift happens in a later message that
        // then re-arms the delay.
        handler.post(new Runnable() {
            @Override
            public void run() {
                shiftViews();
                startLoop();
            }
        });
    }

    public void shiftViews() {
        // With a single child there is nothing to scroll
        if (firstView == null || secondView == null)
            return;
        firstView.offsetTopAndBottom(-1);
        secondView.offsetTopAndBottom(-1);
        int measuredHeight = firstView.getMeasuredHeight();
        // A child that has moved up by its full height jumps down by twice that height. Example
        // with height 40: first starts at top 0 and second at 40. After 40 steps first is at -40
        // and moves to 40, while second sits at 0.
        if (-firstView.getTop() == measuredHeight)
            firstView.offsetTopAndBottom(measuredHeight * 2);
        if (-secondView.getTop() == measuredHeight)
            secondView.offsetTopAndBottom(measuredHeight * 2);
    }
}
