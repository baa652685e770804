/*
 * Lists the users who viewed the current user's profile, ten per page, in a RecyclerView wrapped
 * for load-more. onCreate binds the views, shows a loading state and requests page 1; each scroll
 * to the end increments page and requests the next one. Results are appended to the adapter. An
 * empty first page shows the empty state, and an empty later page turns load-more off. Rows open
 * the viewer's profile or a private chat through itemListener. While unreadCount is positive, each
 * load also clears the unread state of conversation "100" and cancels its notification.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.BaseTouchActivity;
import com.quadedex.umarket.bean.WhoLooked;
import com.quadedex.umarket.holder2.ConversationInfo;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.DateUtils;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.RongMessageUtils;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.transform.CircleTransformation;
import com.github.nukc.stateview.StateView;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class WhoLookedActivity extends BaseTouchActivity {

    private static final String TAG = Logger.buildTag("WhoLookedActivity");

    /**
     * Extras set by start(): the toolbar title and the unread count, which defaults to 0 when
     * absent.
     */
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_UNREAD_COUNT = "extra_unread_count";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private StateView stateView;
    private com.github.nukc.recycleradapter.RecyclerAdapter<WhoLooked> adapter;
    /**
     * page is the 1-based page last requested. onLoadMore increments it before loading, and a
     * failed load rolls it back, never below 1.
     */
    private int page = 1;
    private int unreadCount;

    public static void start(Context from, String title, int unreadCount) {
        Intent i = new Intent(from, WhoLookedActivity.class);
        i.putExtra(EXTRA_TITLE, title);
        i.putExtra(EXTRA_UNREAD_COUNT, unreadCount);
        from.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_looked);

        // Binding must come before any use of mToolbar and mRecyclerView below.
        ButterKnife.bind(this);

        unreadCount = getIntent().getIntExtra(EXTRA_UNREAD_COUNT, 0);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The state view starts in loading. Only the first-page load switches it to content, empty
        // or retry.
        stateView = StateView.inject(this, true);
        stateView.showLoading();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Each row inflates item_who_looked into a LooKedHolder. itemListener is a field set at
        // construction, so it is already non-null when passed here.
        adapter = new com.github.nukc.recycleradapter.RecyclerAdapter<WhoLooked>(itemListener) {

            @Override
            public com.github.nukc.recycleradapter.ItemWrapper getItemHolder(int viewType) {
                return new com.github.nukc.recycleradapter.ItemWrapper(R.layout.item_who_looked,
                        LooKedHolder.class);
            }
        };
        com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(adapter)
                .setListener(new com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled loader) {
                        // The page is advanced before the request, for example from 1 to 2 on the
                        // first scroll to the end. The error handler undoes the step, so a retry
                        // asks for the same page.
                        page++;
                        loadLookedUsers(true, loader);
                    }
                })
                .into(mRecyclerView);

        // The first load passes no loader, because only load-more results ever switch it off.
        loadLookedUsers(false, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    private void loadLookedUsers(final boolean loadMore, final com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled loader) {
        // Requests ten entries of the current page on the IO scheduler and delivers them on the
        // main thread.
        addSubscription(DatingRetrofit.getDatingApi()
                .getLookedUserList(MainApp.getUid(), 10, page)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleLookedUsers((List<WhoLooked>) o);
                    }

                    public void handleLookedUsers(List<WhoLooked> whoLookedList) {
                        // For load-more, a null or empty page disables further loading and stops.
                        // For the first page, the result picks the empty or content state.
                        // Non-empty pages are appended in both cases.
                        if (loadMore) {
                            if (whoLookedList == null || whoLookedList.size() == 0) {
                                loader.setLoadMoreEnabled(false);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        } else {
                            if (whoLookedList == null || whoLookedList.size() == 0) {
                                stateView.showEmpty();
                            } else {
                                stateView.showContent();
                            }
                        }
                        adapter.addAll(whoLookedList);
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleLookedUsersError((Throwable) o);
                    }

                    public void handleLookedUsersError(Throwable throwable) {
                        Logger.error(TAG, throwable.toString());
                        // Rolling back keeps page on the last page that loaded: a failed request
                        // for page 3 returns it to 2, while page 1 stays 1.
                        if (page > 1) {
                            page--;
                        }
                        // Only a failed first load shows the retry view; a failed load-more leaves
                        // the list as it is.
                        if (!loadMore) {
                            stateView.showRetry();
                        }
                    }
                }));

        // This runs on every call, first page and load-more alike, while unreadCount is positive.
        // The event carrying unreadCount is posted only when clearing reports true.
        if (unreadCount > 0) {
            RongMessageUtils.clearUnreadStatus(Conversation.ConversationType.PRIVATE, "100", new RongMessageUtils.BooleanCallback() {
                @Override
                public void onResult(Boolean ret) {
                    if (ret) {
                        RxBus.post(new ConversationInfo(Conversation.ConversationType.PRIVATE, "100", unreadCount));
                    }
                }
            });
            ImManager.getInstance().cancelNotification("100");
        }
    }

    private LooKedHolder.ItemClickListener itemListener = new LooKedHolder.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions come from getAdapterPosition() and index the adapter's items directly.
            WhoLooked looked = adapter.getItem(position);
            UserInfoActivity.start(view.getContext(), looked.getLooked_user_id());
        }

        @Override
        public void onSayHiClick(View view, int position) {
            WhoLooked looked = adapter.getItem(position);
            // The chat target id is the numeric viewer id turned into a string.
            ChatActivity.start(view.getContext(), looked.getLooked_user_id() + "", looked.getNickname(),
                    Conversation.ConversationType.PRIVATE, 0);
        }
    };

    /**
     * Row holder: the whole row opens the user's profile and the say-hi button opens a private
     * chat. Both pass the holder's getAdapterPosition().
     */
    static class LooKedHolder extends com.github.nukc.recycleradapter.RecyclerHolder {
        @BindView(R.id.iv_avatar)
        ImageView mIvAvatar;
        @BindView(R.id.btn_say_hi)
        Button mBtnSayHi;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_age)
        TextView mTvAge;
        @BindView(R.id.tv_city)
        TextView mTvCity;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        private ItemClickListener listener;

        public LooKedHolder(View itemView, final ItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.listener = listener;

            mBtnSayHi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is null-checked on each click, because the constructor accepts
                    // whatever is passed in.
                    if (LooKedHolder.this.listener != null) {
                        LooKedHolder.this.listener.onSayHiClick(view, getAdapterPosition());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LooKedHolder.this.listener != null) {
                        LooKedHolder.this.listener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBindView(Object o) {
            bindData((WhoLooked) o);
        }

        public void bindData(WhoLooked whoLooked) {
            mTvName.setText(whoLooked.getNickname());
            // The city text is the province followed directly by the city, with no separator; a
            // null city leaves only the province.
            String city = whoLooked.getProvince();
            if (whoLooked.getCity() != null) {
                city += whoLooked.getCity();
            }
            mTvCity.setText(city);
            mTvAge.setText(whoLooked.getAge() + "");
            // The look time is shown relative to now through DateUtils.formatRelativeDate.
            mTvTime.setText(DateUtils.formatRelativeDate(whoLooked.getLook_time()));

            // The avatar is cropped round by CircleTransformation, with the round default avatar
            // as placeholder.
            Glide.with(itemView.getContext())
                    .load(whoLooked.getPortrait())
                    .placeholder(R.drawable.default_round_avatar)
                    .transform(new BitmapTransformation[]{new CircleTransformation(itemView.getContext())})
                    .into(mIvAvatar);
        }

        /**
         * Both callbacks receive the clicked view and the holder's adapter position.
         */
        interface ItemClickListener {
            void onItemClick(View view, int position);

            void onSayHiClick(View view, int position);
        }
    }
}
