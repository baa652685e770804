/*
 * Lists nearby users and lets the user greet them one at a time or as a random group. Once the
 * views are bound, the city is fetched first. A successful fetch stores the city, passes it to the
 * adapter and starts a refreshing list load. Pull-to-refresh, the retry button and the load-more
 * footer all lead back into those same two loaders. Each request runs on the io scheduler,
 * delivers on the main thread and is handed to addSubscription. The shared loading dialog is shown
 * by a group greeting and cancelled by whichever list load or greeting result comes back next.
 */
package com.quadedex.umarket.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.UserInfoActivity;
import com.quadedex.umarket.adapter.AroundAdapter;
import com.quadedex.umarket.bean.BaiduLocationBean;
import com.quadedex.umarket.bean.NearbyBean;
import com.quadedex.umarket.bean.SayHiBean;
import com.quadedex.umarket.util.Analytics;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.UserCache;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.network.LocationRetrofit;
import com.quadedex.umarket.view.LoadingDialog;
import com.github.nukc.stateview.StateView;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class AroundFragment extends BaseFragment {
    /**
     * Used both as the log tag and as the page name reported in onResume and onPause.
     */
    private static final String TAG = AroundFragment.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.stateView)
    StateView mStateView;
    @BindView(R.id.btnManySayhello)
    Button mManySayhello;

    /**
     * Built once in onCreate rather than in onCreateView, so the same adapter is set on the list
     * each time the view is rebuilt.
     */
    private AroundAdapter adapter;
    /**
     * Starts from the cached location and is overwritten by each successful location request.
     */
    private String city;
    /**
     * Null until the first group greeting and reused after that, which is why the list loaders
     * null-check it before cancelling.
     */
    private LoadingDialog loadingDialog;
    private Unbinder unbinder;

    public static AroundFragment newInstance() {
        return new AroundFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The cached city lets the adapter start with the last known location before the fresh
        // request finishes, and the list starts empty until the first load.
        city = UserCache.getLocation();
        ArrayList<NearbyBean> list = new ArrayList<>(0);
        adapter = new AroundAdapter(list, sayHiListener, city);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_around, container, false);
        // Binding must come before the setup calls below because they use the bound views; the
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        setListeners();
        // The list is not loaded directly here; it loads only after the location request succeeds.
        requestLocation();
        return view;
    }

    private void initRecyclerView() {
        mToolbar.setTitle("附近的人");
        // The loading state stays until a list load succeeds or a failure switches it to retry.
        mStateView.showLoading();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        // load more when the list reaches its end
        com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(adapter).setListener(new com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled loadMoreHolder) {
                // Load-more passes false, so results are appended instead of replacing the list,
                // and a failure only shows a toast.
                loadNearbyList(false);
            }
        }).into(mRecyclerView);
    }

    private void setListeners() {
        // refresh layout
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh replaces the items and stops the spinner once the load succeeds.
                loadNearbyList(true);
            }
        });
        // state view
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry restarts from the location request rather than the list, since the retry
                // state is shown when either the location or a refreshing list load fails.
                requestLocation();
            }
        });
        // sayhello
        mManySayhello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and then reused. It is cancelled when a later
                // list load ends, for example the refresh that a successful group greeting
                // starts.
                // It is also cancelled when no greeting goes out or the greeting fails.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                    loadingDialog.show();
                } else {
                    loadingDialog.show();
                }
                List<NearbyBean> list = adapter.getItems();
                String ids = "";
                for (int i = 0; i < list.size(); i++) {
                    // Each user is picked on their own with probability 0.3 because random()
                    // returns values in [0,1). With 10 items about 3 are picked on average, and
                    // possibly none.
                    boolean isSayHi = Math.random() >= 0.7d;
                    if (isSayHi) {
                        // Builds a string such as "12,34," that ends with a trailing comma.
                        ids = ids + list.get(i).getUid() + ",";
                    }
                }
                // An empty string means nobody was picked, so no request is sent. Otherwise the
                // last comma is cut, which turns "12,34," into "12,34".
                if (!TextUtils.isEmpty(ids)) {
                    sendGroupSayHi(ids.substring(0, ids.length() - 1));
                } else {
                    loadingDialog.cancel();
                }
            }
        });
    }

    /**
     * Row callbacks from the adapter: greeting a single user and opening that user's profile.
     */
    AroundAdapter.AroundClickListener sayHiListener = new AroundAdapter.AroundClickListener() {
        @Override
        public void onGreetingsClick(final Button button, final long userId, final int position,
                                     final String nickname) {
            // Status 2 marks a user as already greeted, and such rows send nothing. The position
            // is read against the live item list, so it must still point at the same row when the
            // response arrives.
            if (adapter.getItems().get(position).getIs_sayHi() != 2) {
                Subscription subscription = DatingRetrofit.getDatingApi()
                        .sayHi(MainApp.getUid(), "" + userId)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<SayHiBean>() {
                            @Override
                            public void call(SayHiBean bean) {
                                if (bean.getStatus()) {
                                    List<NearbyBean> list = adapter.getItems();
                                    // On success the user is saved with their nickname and the row
                                    // is marked 2, so later taps do nothing. The button text is
                                    // also changed directly, in addition to updateItem.
                                    ImManager.saveUser("" + userId, nickname);
                                    list.get(position).setIs_sayHi(2);
                                    adapter.updateItem(position);
                                    Toast.makeText(getActivity(), "打招呼成功", Toast.LENGTH_SHORT).show();
                                    button.setText("已打招呼");
                                    Analytics.trackSayHi(getActivity());
                                } else {
                                    Toast.makeText(getActivity(), "打招呼失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.error(TAG, throwable.toString());
                                Toast.makeText(getActivity(), "网络错误，请稍后重试！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                addSubscription(subscription);
            }

        }

        @Override
        public void onItemClick(View view, long userId) {
            // Uses the clicked view's context to open the profile for that user id.
            UserInfoActivity.start(view.getContext(), userId);
        }

    };

    /**
     * Sends the comma-joined ids through the same sayHi call used for a single user. On success it
     * reloads with refresh true, and that load's completion cancels the dialog; on a false status
     * or an error it cancels the dialog itself.
     */
    private void sendGroupSayHi(String ids) {
        addSubscription(DatingRetrofit.getDatingApi()
                .sayHi(MainApp.getUid(), ids)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<SayHiBean>() {
                    @Override
                    public void call(SayHiBean bean) {
                        if (bean.getStatus()) {
                            Toast.makeText(getActivity(), "群打招呼成功", Toast.LENGTH_SHORT).show();
                            loadNearbyList(true);
                        } else {
                            Toast.makeText(getActivity(), "失败", Toast.LENGTH_SHORT).show();
                            loadingDialog.cancel();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(TAG, throwable.toString());
                        loadingDialog.cancel();
                        Toast.makeText(getActivity(), "网络错误，请稍后重试！",
                                Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * On success, the city is stored in the user cache so the next adapter built in onCreate starts
     * with it. It is also handed to the live adapter before the list reloads.
     */
    private void requestLocation() {
        addSubscription(LocationRetrofit.getBaiduApi()
                .getBaiduLocation()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<BaiduLocationBean>() {
                    @Override
                    public void call(BaiduLocationBean bean) {
                        // Takes the city from the nested address detail of the location response.
                        city = bean.getContent().getAddress_detail().getCity();
                        UserCache.saveLocation(city);
                        adapter.setCity(city);
                        loadNearbyList(true);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The views may already be unbound when the response arrives, which leaves
                        // this field null.
                        if (mStateView != null) {
                            mStateView.showRetry();
                        }
                        Logger.error(TAG, throwable.toString());
                        Toast.makeText(getActivity(), "获取位置失败，请稍后重试！",
                                Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    private void loadNearbyList(final boolean refresh) {
        // Both refresh and load-more send the user id and the same fixed value 10.
        addSubscription(DatingRetrofit.getDatingApi()
                .getNearbyList(MainApp.getUid(), 10)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<NearbyBean>>() {
                    @Override
                    public void call(List<NearbyBean> list) {
                        // Cancels any dialog a group greeting left open, whether or not this load
                        // was started by one.
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }
                        mStateView.showContent();
                        // The group greeting button only appears once a list load has succeeded.
                        mManySayhello.setVisibility(View.VISIBLE);
                        if (refresh) {
                            // A refresh replaces the items, while load-more appends them.
                            adapter.replaceItems(list);
                            if (mRefreshLayout != null) {
                                mRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            adapter.appendItems(list);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(TAG, throwable.toString());
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }
                        // Only a failed refresh switches to the retry view; a failed load-more
                        // keeps the current list and shows just the toast.
                        if (refresh && mStateView != null && mRefreshLayout != null) {
                            mStateView.showRetry();
                            mRefreshLayout.setRefreshing(false);
                        }
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is why later callbacks null-check the refresh layout
        // and the state view.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onPause, so each visible period is
        // paired.
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
    }
}
