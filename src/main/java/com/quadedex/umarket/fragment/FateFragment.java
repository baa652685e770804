/*
 * Shows users from the dating API in a two-column grid with pull-to-refresh, load-more paging and
 * a say-hi button on each user. onCreate builds the adapter around itemListener. onCreateView
 * binds the views, wires the state view, refresh layout and load-more wrapper to loadUsers, and
 * starts the first load. loadUsers replaces the list when refresh is true and appends otherwise.
 * Both loads and greetings go into BaseFragment's subscription set, so onDestroyView cancels them
 * before the views are unbound. FateHolder renders one user and reports avatar and say-hi taps
 * through OnFateItemListener, which opens the profile or sends a greeting and marks the row.
 */
package com.quadedex.umarket.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.UserInfoActivity;
import com.quadedex.umarket.bean.SayHiBean;
import com.quadedex.umarket.bean.UserListBean;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Analytics;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.transform.CircleTransformation;
import com.github.nukc.stateview.StateView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

public class FateFragment extends BaseFragment {
    private static final String TAG = FateFragment.class.getSimpleName();

    /**
     * These four views are filled by FateFragmentUnbinder during ButterKnife.bind and set back to
     * null by unbind, so they are usable only between onCreateView and onDestroyView.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.stateView)
    StateView mStateView;

    /**
     * Set in onCreateView; it must be unbound exactly once per binding, because a second unbind
     * throws.
     */
    private Unbinder unbinder;

    /**
     * Assigned in onCreate and read by onCreateView, loadUsers and the say-hi listener.
     */
    private com.github.nukc.recycleradapter.RecyclerAdapter<UserListBean> adapter;

    /**
     * Handed to the adapter's constructor in onCreate. A FateHolder calls it only if it was built
     * with the two-argument constructor, which stores a listener.
     */
    private FateHolder.OnFateItemListener itemListener = new FateHolder.OnFateItemListener() {

        @Override
        public void onAvatarClick(View v, long uid) {
            UserInfoActivity.start(getActivity(), uid);
            // Called right after starting the activity so that a fade replaces the default
            // transition.
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onSayHi(final View v, final long uid, final String nickname, final int position) {

            // Rows whose is_sayHi is already 2 send nothing. The success path below sets that
            // value, so a second tap on a greeted row is ignored.
            if (adapter.getDataList().get(position).getIs_sayHi() != 2) {
                // Sends the own uid and the target uid as a string. Work runs on the io scheduler
                // and results arrive on the main thread, so the callbacks may touch the adapter
                // and views.
                Subscription subscription = DatingRetrofit.getDatingApi()
                        .sayHi(MainApp.getUid(), String.valueOf(uid))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<SayHiBean>() {
                            @Override
                            public void call(SayHiBean sayHiBean) {
                                onSayHiResult(sayHiBean);
                            }

                            private void onSayHiResult(SayHiBean sayHiBean) {
                                // On success, stores the user with ImManager and marks the data
                                // item with 2. notifyItemChanged makes the rebind draw icon_hi_on,
                                // and the tapped button is also updated directly. On a false
                                // status only a toast appears and the item stays unmarked, so the
                                // user can tap again.
                                if (sayHiBean.getStatus()) {

                                    ImManager.saveUser(String.valueOf(uid), nickname);
                                    adapter.getDataList().get(position).setIs_sayHi(2);
                                    adapter.notifyItemChanged(position);
                                    Toast.makeText(getActivity(), "打招呼成功", Toast.LENGTH_SHORT).show();
                                    v.setBackgroundResource(R.drawable.icon_hi_on);

                                    Analytics.trackSayHi(getActivity());
                                } else {
                                    Toast.makeText(getActivity(), "打招呼失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onSayHiError(throwable);
                            }

                            private void onSayHiError(Throwable throwable) {
                                // Network failures are logged and toasted; the row's is_sayHi is
                                // left as it was.
                                Logger.error(TAG, throwable.toString());
                                Toast.makeText(getActivity(), "网络错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                            }
                        });

                // Kept in the fragment's set so that onDestroyView() cancels the request together with every
                // other pending call.
                addSubscription(subscription);
            }
        }
    };

    public FateFragment() {
        // Requires empty public constructor
    }

    public static FateFragment newInstance() {
        return new FateFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate rather than onCreateView, so the same adapter and its data remain when
        // only the view is destroyed and rebuilt.
        adapter = new com.github.nukc.recycleradapter.RecyclerAdapter<UserListBean>(itemListener) {
            @Override
            public com.github.nukc.recycleradapter.ItemWrapper getItemHolder(int viewType) {
                // Every row, whatever its viewType, uses the item_fate layout and a FateHolder.
                return new com.github.nukc.recycleradapter.ItemWrapper(R.layout.item_fate, FateHolder.class);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fate, container, false);
        // The unbinder is kept so that onDestroyView() can clear the bound view fields again.
        unbinder = ButterKnife.bind(this, view);

        mToolbar.setTitle("缘分");

        // The loading view stays until the first response calls showContent, or until a failed
        // refresh calls showRetry.
        mStateView.showLoading();

        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // A retry reloads as a refresh, replacing the list.
                loadUsers(true);
            }
        });

        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(container.getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Loads triggered from here pass refresh=false, so their users are handed to the adapter's
        // addAll(...) instead of replacing the list.
        com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(adapter).setListener(new com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled requester) {
                loadUsers(false);
            }
        }).into(mRecyclerView);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUsers(true);
            }
        });

        // The first load is a refresh, so its result replaces whatever the adapter already held.
        loadUsers(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView() has already cleared the pending requests; unbind then nulls the
        // bound views.
        unbinder.unbind();
    }

    private void loadUsers(final boolean refresh) {
        // Added to the subscription set so that onDestroyView cancels it. Both callbacks run on
        // the main thread through observeOn.
        addSubscription(DatingRetrofit.getDatingApi().getRandomUsers(MainApp.getUid(), 8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UserListBean>>() {
                          @Override
                          public void call(List<UserListBean> userListBeen) {
                              handleUsers(userListBeen);
                          }

                          private void handleUsers(List<UserListBean> userListBeen) {
                              // Called on every success, including load-more, so the loading or
                              // retry view gives way to the list.
                              mStateView.showContent();

                              if (refresh) {
                                  adapter.refresh(userListBeen);
                                  mRefreshLayout.setRefreshing(false);
                              } else {
                                  adapter.addAll(userListBeen);
                              }
                          }
                      },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleLoadError(throwable);
                            }

                            private void handleLoadError(Throwable throwable) {
                                Logger.error(TAG, throwable.toString());

                                // Only a failed refresh switches to the retry view and stops the
                                // spinner. A failed load-more keeps the current list and only
                                // shows the toast.
                                if (refresh) {
                                    mStateView.showRetry();
                                    mRefreshLayout.setRefreshing(false);
                                }

                                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                            }
                        }));
    }

    /**
     * One grid cell: avatar, name, an age-and-city line and a say-hi button whose background shows
     * whether the greeting was sent.
     */
    static class FateHolder extends com.github.nukc.recycleradapter.RecyclerHolder {
        @BindView(R.id.ivHeads)
        ImageView mIvHeads;

        @BindView(R.id.like)
        ImageButton mLike;

        @BindView(R.id.tvName)
        TextView mTvName;

        @BindView(R.id.tvMsg)
        TextView mMsg;

        /**
         * Null when built with the one-argument constructor; both click handlers check it and then
         * do nothing.
         */
        private OnFateItemListener listener;

        interface OnFateItemListener {
            void onAvatarClick(View v, long uid);

            void onSayHi(View v, long uid, String nickname, int position);
        }

        @Override
        public void onBindView(Object object) {
            // The bound object must be a UserListBean, or the cast throws ClassCastException.
            bindUser((UserListBean) object);
        }

        public FateHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields through FateHolderUnbinder.
            ButterKnife.bind(FateHolder.this, itemView);
        }

        public FateHolder(View itemView, OnFateItemListener listener) {
            super(itemView);
            ButterKnife.bind(FateHolder.this, itemView);
            this.listener = listener;
        }

        public void bindUser(final UserListBean user) {
            final Context context = itemView.getContext();

            // Shows the placeholder until the avatar loads, then draws it through
            // CircleTransformation with a cross-fade.
            Glide.with(context)
                    .load(user.getAvatar())
                    .crossFade()
                    .placeholder(R.drawable.placeholder)
                    .transform(new CircleTransformation(context, 5))
                    .into(mIvHeads);

            mTvName.setText(user.getNickname());
            // For example, age 23 and city Shanghai give "23岁    Shanghai".
            mMsg.setText(user.getAge() + "岁    " + user.getCity());

            // Both branches set the background, because holders are reused: without the else, a
            // recycled holder would keep icon_hi_on from an earlier user.
            if (user.getIs_sayHi() == 2) {
                mLike.setBackgroundResource(R.drawable.icon_hi_on);
            } else {
                mLike.setBackgroundResource(R.drawable.icon_hi_off);
            }

            // Listeners are replaced on every bind, so each captures the user currently shown
            // rather than an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAvatarClick(view, user.getUid());
                    }
                }
            });

            mLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getLayoutPosition() supplies the position, which onSayHi uses to index
                        // adapter.getDataList().
                        listener.onSayHi(view, user.getUid(), user.getNickname(), getLayoutPosition());
                    }
                }
            });
        }
    }
}
