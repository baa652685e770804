/*
 * Shows a refreshable list of followed users. The Beam presenter named in the annotation supplies
 * FriendsBean items, and getViewHolder turns each one into a FriendsViewHolder row. getConfig
 * chooses the error, empty and progress layouts that the list switches between. Every touch first
 * goes through a KeyboardTouchHandler created on the window, and page analytics open in onResume
 * and close in onPause under the same tag.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadedex.umarket.R;
import com.quadedex.umarket.bean.FriendsBean;
import com.quadedex.umarket.holder.FriendsViewHolder;
import com.quadedex.umarket.presenter.FriendsPresenter;
import com.quadedex.umarket.view.util.KeyboardTouchHandler;
import com.jude.easyrecyclerview.EasyRecyclerView;

@com.jude.beam.bijection.RequiresPresenter(FriendsPresenter.class)
public class FriendsActivity extends com.jude.beam.expansion.list.BeamListActivity<FriendsPresenter, FriendsBean> {
    private static final String TAG = "FriendsActivity";

    @BindView(R.id.recycler)
    EasyRecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created on the first dispatched touch rather than in onCreate, then reused for every later
     * touch.
     */
    private KeyboardTouchHandler touchHandler;

    public static void start(Context context) {
        Intent intent = new Intent(context, FriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        toolbar.setTitle("我关注的");
    }

    @Override
    protected com.jude.easyrecyclerview.adapter.BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new FriendsViewHolder(parent);
    }

    @Override
    protected com.jude.beam.expansion.list.ListConfig getConfig() {
        // Starts from the base config and turns on refresh, error, empty and progress states, each
        // with its own layout. The no-more footer stays off.
        return super
                .getConfig()
                .setRefreshAble(true)
                .setErrorAble(true)
                .setErrorRes(R.layout.error_layout)
                .setNoMoreAble(false)
                .setContainerEmptyRes(R.layout.view_conversation_empty)
                .setContainerEmptyAble(true)
                .setContainerProgressAble(true)
                .setContainerProgressRes(R.layout.progress_layout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!shouldInterceptTouch()) {
            return super.dispatchTouchEvent(ev);
        } else {
            if (this.touchHandler == null) {
                this.touchHandler = new KeyboardTouchHandler(getWindow());
            }
            // Short-circuit: when the handler consumes the event, super is never called, so the
            // views do not see that touch. Otherwise normal dispatch runs.
            return this.touchHandler.handleTouchEvent(ev) || super.dispatchTouchEvent(ev);
        }
    }

    public boolean shouldInterceptTouch() {
        // Always true here, so every touch takes the handler branch of dispatchTouchEvent. A
        // subclass returning false gets plain dispatch.
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_attention;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TAG names the page, and onPageEnd in onPause must pass the same string to close it.
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
