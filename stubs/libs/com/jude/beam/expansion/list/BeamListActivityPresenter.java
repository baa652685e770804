/*
 * Stand-in for jude's Beam (com.jude.beam, not on Maven Central): the presenter of a
 * BeamListActivity. The activity attaches itself and its list's adapter before onCreate; the
 * subclass loads the rows into getAdapter() on onRefresh.
 */
package com.jude.beam.expansion.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class BeamListActivityPresenter<V extends BeamListActivity, M> implements SwipeRefreshLayout.OnRefreshListener {

    private V view;
    private RecyclerArrayAdapter<M> adapter;

    void attach(V view, RecyclerArrayAdapter<M> adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    /** Called from the activity's onCreate, after its layout is set. */
    protected void onCreate(V view, Bundle savedState) {
    }

    /** Called once the activity's own onCreate has finished (its views are bound). */
    protected void onCreateView(V view) {
    }

    /** The list was pulled down, or a subclass asks for new rows. */
    @Override
    public void onRefresh() {
    }

    public final V getView() {
        return view;
    }

    public RecyclerArrayAdapter<M> getAdapter() {
        return adapter;
    }
}
