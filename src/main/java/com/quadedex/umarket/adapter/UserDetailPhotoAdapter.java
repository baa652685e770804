package com.quadedex.umarket.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.l;
import com.bumptech.glide.load.g_2;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.PayActivity;
import com.quadedex.umarket.activity.PhotoPreviewActivity;
import com.quadedex.umarket.activity.PhotoViewActivity;
import com.quadedex.umarket.bean.PhotosBean;
import com.quadedex.umarket.util.Analytics;
import com.quadedex.umarket.util.transformation.BlurTransformation;
import com.quadedex.umarket.util.transformation.CircleTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Non-VIP users see only the first photo clearly. The rest are blurred and open a VIP prompt when
 * tapped.
 */
public class UserDetailPhotoAdapter extends RecyclerView.a_2<RecyclerView.v> {

    List<PhotosBean> photos;

    public UserDetailPhotoAdapter(List<PhotosBean> photos) {
        this.photos = photos;
    }

    @Override
    public RecyclerView.v b(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_user_detail, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void a(RecyclerView.v viewHolder, final int position) {
        if (viewHolder instanceof PhotoHolder) {
            final PhotoHolder holder = (PhotoHolder) viewHolder;
            final Context context = viewHolder.a.getContext();

            // VIP state is read at bind time, so rows already shown keep their look until rebound.
            if (MainApp.isVip() || position == 0) {
                l.c(context).a(photos.get(position).getPhoto()).f().d(R.drawable.placeholder)
                        .a(new com.bumptech.glide.load.resource.bitmap.e_2[]{new CircleTransformation(viewHolder.a.getContext(), 1)})
                        .a(holder.mPhoto);

                holder.a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time. A non-VIP tapping the first photo gets a
                        // single-photo view; a VIP gets the full preview list.
                        if (!MainApp.isVip() && position == 0) {
                            PhotoViewActivity.start(context, photos.get(0).getPhoto(), holder.mPhoto);
                        } else {
                            // photos must be an ArrayList, or this cast throws.
                            PhotoPreviewActivity.startWithPhotos(v.getContext(), (ArrayList) photos, holder.e());
                        }
                    }
                });
            } else {
                l.c(context).a(photos.get(position).getPhoto()).f().d(R.drawable.placeholder)
                        .a(new g_2[]{new BlurTransformation(context, 13, 2)})
                        .a(holder.mPhoto);

                // For locked photos, a tap shows a dialog instead of the photo.
                holder.a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        android.support.v7.app.f_2.a_2 builder = new android.support.v7.app.f_2.a_2(context);
                        builder.a("开通VIP");
                        builder.b("只有VIP才有权利查看哦！");
                        builder.a("成为VIP", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The pay screen opens and the click is tracked only from the
                                // positive button; the negative button has no handler.
                                PayActivity.start(holder.a.getContext());
                                Analytics.trackVipClick(holder.a.getContext());
                            }
                        });
                        builder.b("忍住不看", null);
                        builder.c();
                    }
                });
            }
        }
    }

    @Override
    public int a() {
        return photos.size();
    }

    @Override
    public int b(int position) {
        // Single view type, so every row uses PhotoHolder.
        return super.b(position);
    }

    class PhotoHolder extends RecyclerView.v {

        @BindView(R.id.ivPhoto)
        ImageView mPhoto;

        public PhotoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
