/*
 * Shows the signed-in user's own page: nickname, avatar, a VIP label and rows that open other
 * screens. onCreateView binds the views, calls refreshUserInfo and subscribes to
 * UserInfoChangedEvent on RxBus, so every such event reloads the page. The bus subscription and
 * each profile request go into BaseFragment's set, which onDestroyView clears before unbinding.
 * refreshUserInfo sets the VIP label at once from MainApp.isVip(), then fills name and avatar when
 * the basic-info response arrives, also storing it in UserCache. listener sends the @OnClick rows
 * to their activities with a fade transition.
 */
package com.quadedex.umarket.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.FiltrateActivity;
import com.quadedex.umarket.activity.FollowersActivity;
import com.quadedex.umarket.activity.FriendsActivity;
import com.quadedex.umarket.activity.ManifestoActivity;
import com.quadedex.umarket.activity.PayActivity;
import com.quadedex.umarket.activity.PhotosActivity;
import com.quadedex.umarket.activity.SettingsActivity;
import com.quadedex.umarket.activity.UserInfoSettingActivity;
import com.quadedex.umarket.bean.UserBasicInfoBean;
import com.quadedex.umarket.holder2.UserInfoChangedEvent;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Analytics;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.UserCache;
import com.quadedex.umarket.util.transform.CircleTransform;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的主界面
 */
public class UserFragment extends BaseFragment {
    private static final String TAG = UserFragment.class.getSimpleName();

    /**
     * These views are filled by ButterKnife.bind in onCreateView and nulled by unbind in
     * onDestroyView.
     */
    @BindView(R.id.ivHeads)
    ImageView mHeads;

    @BindView(R.id.tvName)
    TextView mName;

    @BindView(R.id.tvVip)
    TextView mVip;

    /**
     * Kept from onCreateView so onDestroyView can release the bindings once.
     */
    private Unbinder unbinder;

    public UserFragment() {
        // Required empty public constructor
    }

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Loaded once when the view is created, and again on every UserInfoChangedEvent posted to
        // RxBus.
        refreshUserInfo();
        // Added to the fragment's subscriptions so that onDestroyView() stops listening for events along with
        // the requests.
        addSubscription(RxBus.observe(UserInfoChangedEvent.class).subscribe(new Action1<UserInfoChangedEvent>() {
            @Override
            public void call(UserInfoChangedEvent event) {
                onEvent(event);
            }

            // The event's content is ignored; any UserInfoChangedEvent just triggers a reload.
            public void onEvent(UserInfoChangedEvent event) {
                refreshUserInfo();
            }
        }));

        return view;
    }

    public void refreshUserInfo() {
        // The label is chosen synchronously from MainApp.isVip() before the request, so it updates
        // even if the request fails.
        if (MainApp.isVip()) {
            mVip.setText("我的会员");
            mVip.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow_brown));
        } else {
            mVip.setText("开通VIP会员");
            mVip.setTextColor(ContextCompat.getColor(getActivity(), R.color.privilege_title));
        }

        // Each call, including each one triggered by an event, adds one more subscription; all are
        // cancelled together in onDestroyView.
        addSubscription(DatingRetrofit.getDatingApi().getUserBasicInfo(MainApp.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserBasicInfoBean>() {
                    @Override
                    public void call(UserBasicInfoBean userBasicInfoBean) {
                        onUserBasicInfo(userBasicInfoBean);
                    }

                    private void onUserBasicInfo(UserBasicInfoBean userBasicInfoBean) {
                        // A null response changes nothing, so the name, avatar and cache keep
                        // their previous values.
                        if (userBasicInfoBean != null) {
                            mName.setText(userBasicInfoBean.getNickname());
                            Glide.with(getActivity())
                                    .load(userBasicInfoBean.getPortrait())
                                    .crossFade()
                                    .placeholder(R.drawable.default_circle_avatar)
                                    .bitmapTransform(new Transformation[]{new CircleTransform(getActivity())})
                                    .into(mHeads);
                            // The cache is written only after a successful, non-null response.
                            UserCache.saveUserBasicInfo(userBasicInfoBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    private void onError(Throwable throwable) {
                        // On failure the error is logged and a toast shown; name, avatar and cache
                        // are left untouched.
                        Logger.error(TAG, throwable.toString());
                        Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Clicks from nine row ids arrive here, and the switch picks the activity to start by the
     * clicked id.
     */
    @OnClick({R.id.llUpdateUserInfo, R.id.rlPrivilege, R.id.rlivFollow, R.id.rlPhoto, R.id.rlMonologue,
            R.id.rlFollowers,
            R.id.rlFiltrate, R.id.rlAudioCall, R.id.rlSettings})
    public void listener(View view) {
        switch (view.getId()) {
            case R.id.llUpdateUserInfo:
                UserInfoSettingActivity.start(getActivity());
                break;
            case R.id.rlPrivilege:  // 会员
                PayActivity.start(getActivity());
                break;
            case R.id.rlivFollow:    // 我的好友
                FriendsActivity.start(getActivity());
                break;
            case R.id.rlFollowers:   // 关注我的
                FollowersActivity.start(getActivity());
                break;
            case R.id.rlPhoto:   // 我的相册
                PhotosActivity.start(getActivity());
                break;
            case R.id.rlMonologue:   // 我的宣言
                ManifestoActivity.start(getActivity());
                break;
            case R.id.rlFiltrate:    // 筛选设置
                FiltrateActivity.start(getActivity());
                break;
            case R.id.rlSettings:
                SettingsActivity.start(getActivity());
                break;
            // An id with no case, such as rlAudioCall, starts nothing.
            default:
                break;
        }

        // This runs after every branch, including the default.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Builds the privilege dialog from view_privilege. For VIP users the button and title text
     * change; the button closes the dialog, opens PayActivity and records the VIP-join event.
     */
    private void showPrivilegeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_privilege, null);
        Button button = (Button) view.findViewById(R.id.btn_join);
        if (MainApp.isVip()) {
            button.setText("续费VIP");
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            title.setText("正在享受如下功能特权");
        }
        builder.setView(view);
        // show() creates, shows and returns the dialog, which is assigned before the click
        // listener is set so the handler can dismiss it.
        dialog = builder.show();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PayActivity.start(v.getContext());
                Analytics.recordVipJoin(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so page time is tracked only while the fragment is
        // resumed.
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
        // super.onDestroyView() first cancels the bus subscription and pending requests; unbind
        // then nulls the bound views.
        unbinder.unbind();
    }
}
