/*
 * Account screen that shows the cached user's id and password and lets the user change the
 * password through a dialog. onCreate binds the views, fills them from UserCache and sets the
 * click handler on the update row. The dialog's confirm button sends the old and new passwords to
 * the dating API off the main thread. On success, it writes the new password back to UserCache and
 * refreshes the labels. Each request joins the activity's subscriptions, so onDestroy cancels it.
 */
package com.quadedex.umarket.activity.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.ToolbarActivity;
import com.quadedex.umarket.bean.MessageState;
import com.quadedex.umarket.bean.UserBean;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.UserCache;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 账号密码
 */
public class AccountActivity extends ToolbarActivity {

    private static final String TAG = AccountActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.tvUid) TextView mTvUid;

    @BindView(R.id.tvPwd) TextView mTvPwd;

    @BindView(R.id.rlUpdatePwd) RelativeLayout mRlUpdatePwd;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account;
    }

    @Override
    protected String getToolbarTitle() {
        return "账号密码";
    }


    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate because the base class sets the content view there, and
        // refreshUserInfo needs the bound text views.
        ButterKnife.bind(this);
        refreshUserInfo();
        mRlUpdatePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AccountActivity.this);
                // The dialog layout is inflated fresh on each click, so both edit fields start
                // empty every time the dialog opens.
                View rootView = LayoutInflater.from(AccountActivity.this).inflate(R.layout.alerdialog_update_pwd, null);
                final AppCompatEditText etOldPwd = (AppCompatEditText) rootView.findViewById(R.id.etOldPwd);
                final AppCompatEditText etNewPwd = (AppCompatEditText) rootView.findViewById(R.id.etNewPwd);
                builder.setMessage("修改密码");
                builder.setView(rootView);
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Both fields must be non-empty. Whitespace-only text still passes,
                        // because isEmpty checks only length. If either field is empty, only a
                        // toast is shown and no request is sent.
                        if (!TextUtils.isEmpty(etOldPwd.getText().toString()) && !TextUtils.isEmpty(etNewPwd.getText().toString())) {
                            // The call runs on the io scheduler and its result is observed on the
                            // main thread, which the toasts and view updates below require.
                            Subscription subscription =
                                    DatingRetrofit.getDatingApi().updatePassword(MainApp.getUid(),
                                            etOldPwd.getText().toString(), etNewPwd.getText().toString())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<MessageState>() {
                                                @Override
                                                public void call(MessageState messageState) {
                                                    // On success, the cache gets a new UserBean with the
                                                    // current uid and the typed new password, and
                                                    // refreshUserInfo re-reads it so the shown password
                                                    // changes without reopening the screen. On a false
                                                    // status, the server's message is shown instead and
                                                    // the cache is untouched.
                                                    if (messageState.getStatus()) {
                                                        UserBean userBean = new UserBean(true, MainApp.getUid(), etNewPwd.getText().toString());
                                                        UserCache.saveUser(userBean);
                                                        refreshUserInfo();
                                                        Toast.makeText(AccountActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                                        dialog.dismiss();
                                                    } else {
                                                        Toast.makeText(AccountActivity.this, messageState.getMessage(), Toast.LENGTH_SHORT).show();
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable e) {
                                                    // Any error from the request ends here instead of in
                                                    // the status branch, and the cache is left
                                                    // unchanged.
                                                    Logger.error(TAG, e.toString());
                                                    Toast.makeText(AccountActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                }
                                            });
                            // Tracking the subscription lets onDestroy cancel it, so no callback
                            // reaches this activity after it is destroyed.
                            addSubscription(subscription);
                        } else {
                            Toast.makeText(AccountActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.show();
            }
        });
    }


    /**
     * Leaves both labels unchanged when the cache holds no user. The empty-string prefix turns the
     * uid and password into text for setText.
     */
    public void refreshUserInfo() {
        UserBean userBean = UserCache.getUser();
        if (userBean != null) {
            mTvUid.setText("" + userBean.getUid());
            mTvPwd.setText("" + userBean.getPassword());
        }
    }
}
