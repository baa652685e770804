/*
 * Lets the user view and change their manifesto. onCreate fetches the stored text for
 * MainApp.getUid() and puts it in the edit box. The save button posts the box's current text back
 * to the server. Both requests run on the io scheduler, deliver on the main thread and are held
 * through addSubscription.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.ToolbarActivity;
import com.quadedex.umarket.bean.ManifestoBean;
import com.quadedex.umarket.bean.MessageState;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的宣言: shows the user's manifesto and saves an edit.
 */
public class ManifestoActivity extends ToolbarActivity {

    private static final String TAG = ManifestoActivity.class.getSimpleName();

    /**
     * Filled in onCreate before any request starts, so both callbacks can use it.
     */
    private EditText etManifesto;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ManifestoActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_manifesto;
    }

    @Override
    protected String getToolbarTitle() {
        return "我的宣言";
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etManifesto = (EditText) findViewById(R.id.etManifesto);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveManifesto();
            }
        });
        // If the load arrives after the user has started typing, setText replaces whatever they
        // typed. A failure leaves the box as the layout set it.
        addSubscription(DatingRetrofit.getDatingApi().getManifestoShow(MainApp.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ManifestoBean>() {
                    @Override
                    public void call(ManifestoBean manifestoBean) {
                        etManifesto.setText(manifestoBean.getManifesto());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.error(TAG, e.toString());
                        Toast.makeText(ManifestoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    private void saveManifesto() {
        // Sends the text exactly as typed, including an empty string. Each tap starts a new
        // request.
        addSubscription(DatingRetrofit.getDatingApi().updateManifesto(MainApp.getUid(), etManifesto.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MessageState>() {
                    @Override
                    public void call(MessageState messageState) {
                        // Only a true status closes the screen. A false status keeps it open and
                        // shows the server's message, so the user can edit and retry.
                        if (messageState.getStatus()) {
                            Toast.makeText(ManifestoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ManifestoActivity.this, messageState.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Network or parse errors log the exception and keep the screen open.
                        Logger.error(TAG, e.toString());
                        Toast.makeText(ManifestoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
