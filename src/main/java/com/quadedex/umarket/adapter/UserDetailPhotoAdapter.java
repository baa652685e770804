/*
 * Shows a user's photos on a detail screen and gates them by the VIP status that MainApp reports
 * at bind time. VIP viewers see every photo with a circle crop, while non-VIP viewers see the
 * first photo clearly and the rest blurred. Tapping a clear photo opens a viewer. Tapping a
 * blurred one shows a dialog whose positive button opens PayActivity and records the VIP click
 * through Analytics.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.PayActivity;
import com.quadedex.umarket.activity.PhotoPreviewActivity;
import com.quadedex.umarket.activity.PhotoViewActivity;
import com.quadedex.umarket.bean.PhotosBean;
import com.quadedex.umarket.util.Analytics;
import com.quadedex.umarket.util.transform.BlurTransformation;
import com.quadedex.umarket.util.transform.CircleTransformation;

import java.util.ArrayList;
import java.util.List;

public class UserDetailPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<PhotosBean> photos;

    public UserDetailPhotoAdapter(List<PhotosBean> photos) {
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_user_detail, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof PhotoHolder) {
            final PhotoHolder holder = (PhotoHolder) viewHolder;
            final Context context = viewHolder.itemView.getContext();

            // Position 0 is visible to everyone, and every other position needs VIP. Rows that are
            // already bound keep their state until they are bound again.
            if (MainApp.isVip() || position == 0) {
                Glide.with(context).load(photos.get(position).getPhoto()).crossFade().placeholder(R.drawable.placeholder)
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransformation(viewHolder.itemView.getContext(), 1)})
                        .into(holder.mPhoto);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // VIP status is checked again at click time. A non-VIP viewer tapping the
                        // first photo opens PhotoViewActivity for that one photo with its image
                        // view. Everyone else gets the whole list in the preview.
                        if (!MainApp.isVip() && position == 0) {
                            PhotoViewActivity.start(context, photos.get(0).getPhoto(), holder.mPhoto);
                        } else {
                            // The layout position is read at click time and used directly as the
                            // photo index, because this adapter has no leading extra item.
                            PhotoPreviewActivity.startWithPhotos(v.getContext(), (ArrayList) photos, holder.getLayoutPosition());
                        }
                    }
                });
            } else {
                // Locked photos are still loaded, but they are drawn through BlurTransformation
                // instead of the circle crop.
                Glide.with(context).load(photos.get(position).getPhoto()).crossFade().placeholder(R.drawable.placeholder)
                        .bitmapTransform(new Transformation[]{new BlurTransformation(context, 13, 2)})
                        .into(holder.mPhoto);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                        builder.setTitle("开通VIP");
                        builder.setMessage("只有VIP才有权利查看哦！");
                        builder.setPositiveButton("成为VIP", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PayActivity.start(holder.itemView.getContext());
                                Analytics.trackVipClick(holder.itemView.getContext());
                            }
                        });
                        // With a null listener, the negative button only closes the dialog.
                        builder.setNegativeButton("忍住不看", null);
                        builder.show();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Unlike PhotoAdapter, there are no extra slots: every position maps to
        // photos.get(position).
        return photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every position gets a PhotoHolder.
        return super.getItemViewType(position);
    }

    class PhotoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivPhoto)
        ImageView mPhoto;

        public PhotoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
