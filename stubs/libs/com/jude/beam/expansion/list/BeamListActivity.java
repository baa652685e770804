/*
 * Stand-in for jude's Beam (com.jude.beam, not on Maven Central): an activity showing one list.
 * It creates the presenter its @RequiresPresenter names, sets its layout, finds the
 * EasyRecyclerView in it and gives that list an adapter whose rows come from getViewHolder.
 */
package com.jude.beam.expansion.list;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jude.beam.bijection.RequiresPresenter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public abstract class BeamListActivity<P extends BeamListActivityPresenter, M> extends AppCompatActivity {

    private P presenter;
    private EasyRecyclerView listView;

    protected abstract BaseViewHolder<M> getViewHolder(ViewGroup parent, int viewType);

    protected abstract int getLayout();

    protected ListConfig getConfig() {
        return new ListConfig();
    }

    public EasyRecyclerView getListView() {
        return listView;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        listView = findListView(getWindow().getDecorView());
        if (listView == null) {
            throw new IllegalStateException("No EasyRecyclerView in the layout");
        }
        ListConfig config = getConfig();
        if (config.containerProgressAble) {
            listView.setProgressView(config.containerProgressRes);
        }
        if (config.containerEmptyAble) {
            listView.setEmptyView(config.containerEmptyRes);
        }
        if (config.errorAble) {
            listView.setErrorView(config.errorRes);
        }
        RecyclerArrayAdapter<M> adapter = new RecyclerArrayAdapter<M>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return getViewHolder(parent, viewType);
            }
        };
        listView.setAdapter(adapter);

        RequiresPresenter requires = getClass().getAnnotation(RequiresPresenter.class);
        try {
            presenter = (P) requires.value().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the presenter of " + getClass().getName(), e);
        }
        presenter.attach(this, adapter);
        if (config.refreshAble) {
            listView.setRefreshListener(presenter);
        }
        presenter.onCreate(this, savedInstanceState);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        presenter.onCreateView(this);
    }

    private static EasyRecyclerView findListView(View view) {
        if (view instanceof EasyRecyclerView) {
            return (EasyRecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EasyRecyclerView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
