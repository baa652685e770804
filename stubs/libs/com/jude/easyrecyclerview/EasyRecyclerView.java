/*
 * Stand-in for jude's EasyRecyclerView 4.0.x (com.jude.easyrecyclerview, not on Maven Central): a
 * RecyclerView inside a SwipeRefreshLayout, with progress, empty and error layouts shown in its
 * place: progress until the adapter first changes, empty while it holds no rows, error on
 * showError().
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private View progressView;
    private View emptyView;
    private View errorView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setEnabled(false);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setProgressView(int layoutRes) {
        progressView = addLayout(progressView, layoutRes);
    }

    public void setEmptyView(int layoutRes) {
        emptyView = addLayout(emptyView, layoutRes);
    }

    public void setErrorView(int layoutRes) {
        errorView = addLayout(errorView, layoutRes);
    }

    /** Shows the adapter's rows; the progress layout stays until the adapter first changes. */
    public void setAdapter(final RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Only a full change (onChanged) switches the layouts in this stub, while the library's
        // own observer also reacts to item-range inserts and removals.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshLayout.setRefreshing(false);
                show(adapter.getItemCount() == 0 && emptyView != null ? emptyView : refreshLayout);
            }
        });
        show(progressView != null ? progressView : refreshLayout);
    }

    public void showError() {
        refreshLayout.setRefreshing(false);
        if (errorView != null) {
            show(errorView);
        }
    }

    private View addLayout(View old, int layoutRes) {
        if (old != null) {
            removeView(old);
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    private void show(View shown) {
        for (View view : new View[]{refreshLayout, progressView, emptyView, errorView}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }
}
