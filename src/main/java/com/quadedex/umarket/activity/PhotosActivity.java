/*
 * Shows the current user's photo album in a four-column grid and uploads new photos requested over
 * RxBus. onCreate binds the views, builds the adapter over the shared photos list, fetches the
 * album and then subscribes to StringHolder events. Each event shows a loading dialog, uploads the
 * held value through UploadHelper and, on a successful status, reloads the album. The adapter and
 * the fetch callbacks share one list, which is changed only on the main thread and followed each
 * time by notifyDataSetChanged.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.holder2.StringHolder;
import com.quadedex.umarket.activity.base.ToolbarActivity;
import com.quadedex.umarket.adapter.PhotoAdapter;
import com.quadedex.umarket.bean.MessageState;
import com.quadedex.umarket.bean.PhotosBean;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.UploadHelper;
import com.quadedex.umarket.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class PhotosActivity extends ToolbarActivity {


    private static final String logTag = Logger.buildTag("PhotosActivity");
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tvPhotoSize)
    TextView mPhotoSize;
    PhotoAdapter adapter;
    /**
     * This list is handed to PhotoAdapter by reference. loadPhotos clears and refills it rather
     * than replacing it, so the adapter keeps seeing the same list.
     */
    List<PhotosBean> photos = new ArrayList<>();
    private LoadingDialog progressDialog;


    public static void start(Context context) {
        context.startActivity(new Intent(context, PhotosActivity.class));
    }

    @Override
    protected String getToolbarTitle() {
        return "我的相册";
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // initRecyclerView must run first because it creates progressDialog and adapter, which
        // loadPhotos and the upload handler both use.
        initRecyclerView();
        loadPhotos();
        observeUploadRequests();
    }

    private void initRecyclerView() {
        progressDialog = new LoadingDialog(this);
        adapter = new PhotoAdapter(photos);
        //RecyclerView
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        recycler.setAdapter(adapter);
    }

    public void loadPhotos() {
        // Clearing first stops a reload from duplicating entries: the grid empties at once and
        // refills when the response arrives.
        photos.clear();
        adapter.notifyDataSetChanged();
        addSubscription(DatingRetrofit.getDatingApi().getPhotos(MainApp.getUid())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<PhotosBean>>() {
                    @Override
                    public void call(List<PhotosBean> photoList) {
                        // The count label is updated only for a non-empty result, so an empty
                        // album keeps the layout's default text; three photos put (3) in the
                        // label.
                        if (photoList.size() != 0) {
                            mPhotoSize.setText("照片" + " (" + photoList.size() + ")" + "张");
                        }
                        photos.addAll(photoList);
                        adapter.notifyDataSetChanged();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(logTag, throwable.toString());
                        Toast.makeText(getApplicationContext(), "相册获取失败", Toast.LENGTH_SHORT).show();
                    }
                }));
    }


    public void observeUploadRequests() {
        // Each StringHolder posted on RxBus starts one upload of its value for the current user,
        // with the dialog shown for the duration.
        addSubscription(RxBus.observe(StringHolder.class).subscribe(new rx.functions.Action1<StringHolder>() {
            @Override
            public void call(StringHolder value) {
                progressDialog.setTitle("上传中...");
                progressDialog.show();
                UploadHelper.upload(MainApp.getUid(), value.getValue(), false, new rx.Subscriber<MessageState>() {
                    @Override
                    public void onNext(MessageState messageState) {
                        // The dialog is dismissed on both the onNext and the onError paths.
                        progressDialog.cancel();
                        if (messageState.getStatus()) {
                            Toast.makeText(PhotosActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            // Only a true status triggers a reload, which refetches the whole
                            // album rather than appending the new photo.
                            loadPhotos();
                        } else {
                            Toast.makeText(PhotosActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.cancel();
                        Logger.error(logTag, e.toString());
                        Toast.makeText(PhotosActivity.this, "错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }));
    }


    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(logTag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(logTag);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

}
