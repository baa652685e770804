/*
 * Drives the followers list screen: it fetches the current user's followers over the network,
 * fills the list adapter and opens a profile when a row is tapped. The first load is started from
 * onCreate through onRefresh, and the pull-to-refresh listener set in onCreateView reruns the same
 * path. The followers field mirrors the adapter contents so that a tapped position can be mapped
 * back to a bean, which means both must be cleared and refilled together.
 */
package com.quadedex.umarket.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.FollowersActivity;
import com.quadedex.umarket.activity.UserInfoActivity;
import com.quadedex.umarket.bean.FollowersBean;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Logger;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class FollowersPresenter extends com.jude.beam.expansion.list.BeamListActivityPresenter<FollowersActivity, FollowersBean> implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener {
    private static final String TAG = FollowersPresenter.class.getSimpleName();
    /**
     * Holds the same items in the same order as the adapter; onItemClick indexes it with the
     * adapter position.
     */
    List<FollowersBean> followers = new ArrayList<>();

    @Override
    protected void onCreate(@NonNull FollowersActivity activity, Bundle savedState) {
        super.onCreate(activity, savedState);
        // Starts the first fetch as soon as the presenter is created, without waiting for a user
        // pull.
        onRefresh();
    }

    @Override
    protected void onCreateView(@NonNull FollowersActivity activity) {
        super.onCreateView(activity);
        getView().getListView().setLayoutManager(new LinearLayoutManager(activity));
        getView().getListView().setRefreshListener(this);
        getView().getListView().setBackgroundResource(R.color.white_f);
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadFollowers();
    }

    public void loadFollowers() {
        // The request runs on the io scheduler, while both callbacks run on the main thread
        // because they touch the adapter and views.
        DatingRetrofit.getDatingApi().getFollowersList(MainApp.getUid())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<FollowersBean>>() {
                    @Override
                    public void call(List<FollowersBean> data) {
                        // Both lists are emptied before adding, so a refresh replaces rows instead
                        // of appending; with 3 old rows and 4 fetched, 4 rows remain.
                        followers.clear();
                        getAdapter().clear();
                        followers.addAll(data);
                        getAdapter().addAll(data);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.error(TAG, e.toString());
                        // On failure the list shows its error state and a short toast; neither
                        // list is changed, so earlier rows are kept.
                        getView().getListView().showError();
                        Toast.makeText(getView(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        // The id comes from the mirror list, so the position is valid only while that list and the
        // adapter hold the same items.
        UserInfoActivity.start(getView(), followers.get(position).getId());
        getView().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
