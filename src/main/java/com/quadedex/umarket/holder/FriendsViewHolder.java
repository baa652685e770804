/*
 * Binds one mutual friend to a row of R.layout.item_concern in an EasyRecyclerView list and lets
 * the user send a greeting from that row. setData casts the item to FriendsBean and passes it to
 * bindFriend. bindFriend resets the button, attaches a click listener, loads a round avatar with
 * Glide, and sets the name and the age/city/height line. A click sends sayHi with the current uid
 * and the friend's id on an IO thread and handles the reply on the main thread, where a success
 * also changes the button text.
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
import com.quadedex.umarket.bean.FriendsBean;
import com.quadedex.umarket.bean.SayHiBean;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.transform.CircleTransformation;
import com.quadedex.umarket.network.DatingRetrofit;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FriendsViewHolder extends BaseViewHolder {

    private static final String TAG = FriendsViewHolder.class.getSimpleName();

    /**
     * Found when the holder is created, through the library's $ helper on the inflated item view.
     */
    ImageView avatarView = (ImageView) $(R.id.ivHeads);

    TextView nameView = (TextView) $(R.id.tvName);

    Button greetingButton = (Button) $(R.id.btnGreetings);

    TextView msgView = (TextView) $(R.id.tvMsg);

    public FriendsViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_concern);
    }

    @Override
    public void setData(Object data) {
        // Anything other than a FriendsBean fails here with a ClassCastException.
        bindFriend((FriendsBean) data);
    }

    public void bindFriend(final FriendsBean friend) {
        super.setData(friend);
        // Rows reuse holders, so the text is reset on every bind; otherwise a row could keep the
        // "已打招呼" text from an earlier friend.
        greetingButton.setText("打招呼");
        greetingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the id into a String. The call runs on Schedulers.io, and
                // observeOn moves the result to the main thread that the Toast and button update
                // below need.
                DatingRetrofit.getDatingApi().sayHi(MainApp.getUid(), friend.getId() + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<SayHiBean>() {
                            public void call(SayHiBean sayHiBean) {
                                handleSayHi(sayHiBean);
                            }

                            private void handleSayHi(SayHiBean sayHiBean) {
                                // On a false status only the failure toast appears and the button
                                // keeps its text, so another tap is possible.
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
                                // Errors are logged at info level here and shown as a generic
                                // network-error toast; the button text is not changed.
                                Logger.info(TAG, throwable.toString());
                                Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        Glide.with(getContext()).load(friend.getPortrait()).crossFade().placeholder(R.drawable.placeholder).transform(new CircleTransformation(getContext(), 2)).into(avatarView);
        // For example, age "30", city "Y" and height "165" produce "30岁  Y  165cm"; a null field
        // prints as "null".
        msgView.setText(friend.getAge() + "岁  " + friend.getCity() + "  " + friend.getHeight() + "cm");
        nameView.setText(friend.getNickname());
    }
}
