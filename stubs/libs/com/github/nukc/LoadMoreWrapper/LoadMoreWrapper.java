// Stand-in for nukc's LoadMoreWrapper 1.2-1.3 (com.github.nukc.LoadMoreWrapper.LoadMoreWrapper, not served): wraps a
// RecyclerView adapter with a load-more footer.
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;

public class LoadMoreWrapper {

    private final RecyclerView.Adapter adapter;
    private LoadMoreAdapter.OnLoadMoreListener listener;

    private LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    /** Sets the wrapping adapter on the RecyclerView. */
    public LoadMoreAdapter into(RecyclerView recyclerView) {
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, listener);
        recyclerView.setAdapter(loadMoreAdapter);
        return loadMoreAdapter;
    }
}
