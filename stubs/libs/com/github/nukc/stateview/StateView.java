// Stand-in for nukc's StateView 1.x (com.github.nukc.stateview.StateView, not served): a view laid over a screen's
// content that shows loading, empty or retry views, and steps aside for the content.
package com.github.nukc.stateview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private int emptyResource;
    private OnRetryClickListener retryClickListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Lays a StateView over the activity's content, below the action bar when it has one. */
    public static StateView inject(Activity activity, boolean hasActionBar) {
        return inject(activity.findViewById(android.R.id.content), hasActionBar);
    }

    /** Lays a StateView over this view group (or over the group holding this view). */
    public static StateView inject(View view, boolean hasActionBar) {
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        StateView stateView = new StateView(view.getContext());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TypedValue value = new TypedValue();
        if (hasActionBar && view.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            params.topMargin = TypedValue.complexToDimensionPixelSize(value.data,
                    view.getResources().getDisplayMetrics());
        }
        parent.addView(stateView, params);
        return stateView;
    }

    public void setEmptyResource(int emptyResource) {
        this.emptyResource = emptyResource;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.retryClickListener = listener;
    }

    public void showContent() {
        removeAllViews();
        setVisibility(GONE);
    }

    public View showEmpty() {
        if (emptyResource != 0) {
            return show(LayoutInflater.from(getContext()).inflate(emptyResource, this, false));
        }
        return show(text("暂无数据"));
    }

    /** A tap on the retry view shows loading and calls the retry listener. */
    public View showRetry() {
        View retry = text("加载失败，点击重试");
        retry.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                showLoading();
                if (retryClickListener != null) {
                    retryClickListener.onRetryClick();
                }
            }
        });
        return show(retry);
    }

    public View showLoading() {
        return show(new ProgressBar(getContext()));
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        return view;
    }

    private View show(View view) {
        removeAllViews();
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
        setVisibility(VISIBLE);
        bringToFront();
        return view;
    }
}
