/*
 * Drives the friends list screen in the same way: it loads the current user's friends from the
 * network, shows them in the list and opens a user's profile on tap. onCreate runs the first load
 * through onRefresh, and the refresh listener installed in onCreateView repeats it on pull. The
 * friends field is a copy of the adapter items kept in the same order, so the position reported by
 * a click can be turned into a bean id.
 */
package com.quadedex.umarket.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.FriendsActivity;
import com.quadedex.umarket.activity.UserInfoActivity;
import com.quadedex.umarket.bean.FriendsBean;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Logger;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendsPresenter extends com.jude.beam.expansion.list.BeamListActivityPresenter<FriendsActivity, FriendsBean> implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener {
    private static final String TAG = FriendsPresenter.class.getSimpleName();
    /**
     * Must stay in the same order as the adapter rows, since onItemClick looks up the tapped row
     * here by index.
     */
    List<FriendsBean> friends = new ArrayList<>();

    @Override
    protected void onCreate(@NonNull FriendsActivity activity, Bundle savedState) {
        super.onCreate(activity, savedState);
        // Triggers the initial load immediately on creation instead of waiting for a
        // pull-to-refresh gesture.
        onRefresh();
    }

    @Override
    protected void onCreateView(@NonNull FriendsActivity activity) {
        super.onCreateView(activity);
        getView().getListView().setLayoutManager(new LinearLayoutManager(activity));
        getView().getListView().setRefreshListener(this);
        getView().getListView().setBackgroundResource(R.color.white_f);
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadFriends();
    }

    public void loadFriends() {
        // The network call is subscribed on the io scheduler and observed on the main thread, so
        // the success and error callbacks may safely update the views.
        DatingRetrofit.getDatingApi().getFriendsList(MainApp.getUid())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<FriendsBean>>() {
                    @Override
                    public void call(List<FriendsBean> data) {
                        // Clearing both before adding makes each load a full replacement; e.g. 5
                        // shown rows and 2 fetched leave exactly 2.
                        getAdapter().clear();
                        friends.clear();
                        friends.addAll(data);
                        getAdapter().addAll(data);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.error(TAG, e.toString());
                        // An error shows the list's error view and a toast, and leaves existing
                        // rows and the friends list as they were.
                        getView().getListView().showError();
                        Toast.makeText(getView(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        // Looks up the tapped row's id in the mirror list; this relies on it matching the adapter
        // item for item.
        UserInfoActivity.start(getView(), friends.get(position).getId());
        getView().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
