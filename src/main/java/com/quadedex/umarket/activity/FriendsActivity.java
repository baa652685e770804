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
import com.quadedex.umarket.view.keyboard.KeyboardTouchHandler;
import com.jude.easyrecyclerview.EasyRecyclerView;

@com.jude.a.a.i(a = FriendsPresenter.class)
public class FriendsActivity extends com.jude.a.b.b.a_2<FriendsPresenter, FriendsBean> {
    private static final String TAG = "FriendsActivity";

    @BindView(R.id.recycler)
    EasyRecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private KeyboardTouchHandler touchHandler;

    public static void start(Context context) {
        Intent intent = new Intent(context, FriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        a(toolbar);

        toolbar.setTitle("我关注的");
    }

    @Override
    protected com.jude.easyrecyclerview.a.a_2 a(ViewGroup parent, int viewType) {
        return new FriendsViewHolder(parent);
    }

    @Override
    protected com.jude.a.b.b.e_2 p() {
        return super
                .p()
                .c(true)
                .a(true)
                .b(R.layout.error_layout)
                .e(false)
                .e(R.layout.view_conversation_empty)
                .g(true)
                .f(true)
                .f(R.layout.progress_layout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When shouldInterceptTouch() is false, events go straight to the framework and no
        // KeyboardTouchHandler is ever created.
        if (!shouldInterceptTouch()) {
            return super.dispatchTouchEvent(ev);
        } else {
            // The handler is created lazily on the first intercepted touch and then reused for
            // this window.
            if (this.touchHandler == null) {
                this.touchHandler = new KeyboardTouchHandler(getWindow());
            }
            // If the handler consumes the event, super is skipped because of the short-circuit, so
            // the views never receive that touch.
            return this.touchHandler.handleTouchEvent(ev) || super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Always true here, so every touch is routed through touchHandler; a subclass can override
     * this to opt out.
     */
    public boolean shouldInterceptTouch() {
        return true;
    }

    @Override
    public int r() {
        return R.layout.activity_attention;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each call here is mirrored in onPause with the same TAG; keep the two methods paired.
        com.f.a.c_2.a(TAG);
        com.f.a.c_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.f.a.c_2.b(TAG);
        com.f.a.c_2.a(this);
    }
}
