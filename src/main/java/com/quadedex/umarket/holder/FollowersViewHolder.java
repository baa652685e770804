/*
 * Binds one followed user to a row of R.layout.item_concern in an EasyRecyclerView list and lets
 * the user send a greeting from that row. setData casts the item to FollowersBean and hands it to
 * bindFollower. bindFollower resets the button, attaches a click listener, loads the round avatar
 * with Glide, and fills the name and summary texts. A click calls the sayHi API with the current
 * uid and the follower's id on an IO thread and handles the reply on the main thread, where a
 * success also changes the button text.
 */
package com.quadedex.umarket.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.bean.FollowersBean;
import com.quadedex.umarket.bean.SayHiBean;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.transform.CircleTransformation;
import com.quadedex.umarket.network.DatingRetrofit;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FollowersViewHolder extends BaseViewHolder {
    private static final String TAG = FollowersViewHolder.class.getSimpleName();

    /**
     * Looked up when the holder is created, using the library's $ helper on the inflated item
     * view.
     */
    ImageView avatarView = (ImageView) $(R.id.ivHeads);

    TextView nameView = (TextView) $(R.id.tvName);

    Button greetingButton = (Button) $(R.id.btnGreetings);

    TextView msgView = (TextView) $(R.id.tvMsg);

    public FollowersViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_concern);
    }

    @Override
    public void setData(Object data) {
        // An item that is not a FollowersBean fails here with a ClassCastException.
        bindFollower((FollowersBean) data);
    }

    public void bindFollower(final FollowersBean follower) {
        super.setData(follower);
        // Holders are reused for other rows, so the text is reset on every bind; without this, a
        // row could keep the "已打招呼" text left by a previous follower.
        greetingButton.setText("打招呼");
        greetingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id becomes a String by appending "". The request runs on Schedulers.io, and
                // its result arrives on the Android main thread, where the Toast and setText calls
                // below must run.
                DatingRetrofit.getDatingApi().sayHi(MainApp.getUid(), follower.getId() + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<SayHiBean>() {
                            public void call(SayHiBean sayHiBean) {
                                handleSayHi(sayHiBean);
                            }

                            private void handleSayHi(SayHiBean sayHiBean) {
                                // A false status shows only the failure toast and leaves the
                                // button text unchanged, so the user can tap again.
                                if (sayHiBean.getStatus()) {
                                    Toast.makeText(getContext(), "打招呼成功", Toast.LENGTH_SHORT).show();
                                    greetingButton.setText("已打招呼");
                                } else {
                                    Toast.makeText(getContext(), "打招呼失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            private void handleError(Throwable throwable) {
                                // Any error from the request is logged at error level and shown as
                                // a generic network-error toast; the button text stays as it was.
                                Logger.error(TAG, throwable.toString());
                                Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        Glide.with(getContext()).load(follower.getPortrait()).crossFade().placeholder(R.drawable.placeholder).transform(new CircleTransformation(getContext(), 2)).into(avatarView);
        // For example, age "25", city "X" and height "170" give "25岁  X  170cm"; a null value
        // shows as the text "null".
        msgView.setText(follower.getAge() + "岁  " + follower.getCity() + "  " + follower.getHeight() + "cm");
        nameView.setText(follower.getNickname());
    }
}
