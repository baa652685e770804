package com.quadedex.umarket.presenter;

import android.os.Bundle;
import android.support.annotation.z;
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
import com.jude.easyrecyclerview.a.d_2;

import java.util.ArrayList;
import java.util.List;

public class FriendsPresenter extends com.jude.a.b.b.b_2<FriendsActivity, FriendsBean> implements SwipeRefreshLayout.b_2, d_2.c_2 {
    private static final String TAG = FriendsPresenter.class.getSimpleName();
    List<FriendsBean> friends = new ArrayList<>();

    @Override
    protected void a(@z FriendsActivity activity, Bundle savedState) {
        super.a(activity, savedState);
        a();
    }

    @Override
    protected void a(@z FriendsActivity activity) {
        super.a(activity);
        h().y().setLayoutManager(new LinearLayoutManager(activity));
        h().y().setRefreshListener(this);
        h().y().setBackgroundResource(R.color.white_f);
        n().a(this);
    }

    @Override
    public void a() {
        super.a();
        loadFriends();
    }

    public void loadFriends() {
        DatingRetrofit.getDatingApi().getFriendsList(MainApp.getUid())
                .d(e.i.c_2.e())
                .a(e.a.b.a_2.a())
                .b(new e.d.c_2<List<FriendsBean>>() {
                    @Override
                    public void call(List<FriendsBean> data) {
                        n().m();
                        friends.clear();
                        friends.addAll(data);
                        n().a(data);
                    }
                }, new e.d.c_2<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.error(TAG, e.toString());
                        h().y().b();
                        Toast.makeText(h(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void a(int position) {
        UserInfoActivity.start(h(), friends.get(position).getId());
        h().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
