/*
 * Shows the users who follow the current user as a refreshable list. The Beam list base gets its
 * rows through FollowersPresenter and builds each one with FollowersViewHolder. It draws the
 * progress, error and empty states from the layouts set in getConfig. start() opens the screen
 * from any context.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.jude.beam.bijection.RequiresPresenter;
import com.jude.beam.expansion.list.BeamListActivity;
import com.jude.beam.expansion.list.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.quadedex.umarket.R;
import com.quadedex.umarket.bean.FollowersBean;
import com.quadedex.umarket.holder.FollowersViewHolder;
import com.quadedex.umarket.presenter.FollowersPresenter;

/**
 * 关注我的: the users who follow the current user, the same list screen as FriendsActivity.
 */
@RequiresPresenter(FollowersPresenter.class)
public class FollowersActivity extends BeamListActivity<FollowersPresenter, FollowersBean> {

    /**
     * Uses an explicit intent with no extras, so nothing from the caller reaches the list.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FollowersActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar comes from the layout returned by getLayout, so that layout must hold a view
        // with id toolbar; otherwise findViewById gives null and toolbar.setTitle throws.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("关注我的");
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same holder class, so the list has a single kind of row.
        return new FollowersViewHolder(parent);
    }

    @Override
    protected ListConfig getConfig() {
        // Starts from the base config and adds pull-to-refresh and an error view. It also adds an
        // empty container shown when no rows come back, and a progress container shown while
        // loading.
        return super.getConfig()
                .setRefreshAble(true)
                .setErrorAble(true)
                .setErrorRes(R.layout.error_layout)
                .setContainerEmptyRes(R.layout.view_conversation_empty)
                .setContainerEmptyAble(true)
                .setContainerProgressAble(true)
                .setContainerProgressRes(R.layout.progress_layout);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_attention;
    }
}
