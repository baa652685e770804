/*
 * Shows an add-photo tile followed by the user's photos in a RecyclerView. Position 0 is the add
 * tile and position n shows photos[n - 1], so the item count is one more than the list size.
 * Tapping the tile opens the gallery and posts the chosen path on RxBus as a StringHolder. Tapping
 * a photo opens a preview of the whole list at that photo.
 */
package com.quadedex.umarket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.PhotoPreviewActivity;
import com.quadedex.umarket.bean.PhotosBean;
import com.quadedex.umarket.holder2.StringHolder;
import com.quadedex.umarket.util.GalleryHelper;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.transform.CircleTransformation;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the add tile. Every other position uses the superclass's default type.
     */
    public static int typeAdd = 1;
    List<PhotosBean> photos;

    public PhotoAdapter(List<PhotosBean> photos) {
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;

        // The add tile and the photo rows use different layouts and holder classes, and
        // onBindViewHolder tells them apart with instanceof.
        if (viewType == typeAdd) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_add, parent, false);
            holder = new PhotoAddHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
            holder = new PhotoHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PhotoHolder) {
            // Shifts by one for the add tile: position 3 loads photos.get(2).
            if (position > 0) {
                PhotoHolder holder = (PhotoHolder) viewHolder;

                Glide.with(viewHolder.itemView.getContext()).load(photos.get(position - 1).getPhoto()).crossFade().placeholder(R.drawable.placeholder)
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransformation(viewHolder.itemView.getContext(), 1)})
                        .into(holder.mPhoto);
            }
        } else if (viewHolder instanceof PhotoAddHolder) {
            PhotoAddHolder holder = (PhotoAddHolder) viewHolder;
            final Context context = holder.itemView.getContext();

            // The listener is set on each bind and replaces the one from the previous bind.
            holder.mPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalleryHelper.openGallery(context, new cn.finalteam.galleryfinal.GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int requestCode, List<cn.finalteam.galleryfinal.model.PhotoInfo> list) {
                            // Only the first selected photo's path is sent, and it reaches
                            // subscribers of StringHolder on RxBus.
                            RxBus.post(new StringHolder(list.get(0).getPhotoPath()));
                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg) {

                        }
                    });
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the add tile, so an empty list still shows the tile.
        return photos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list, or position 0, gives the add tile. With an empty list, position 0 is the
        // only position.
        if (photos.size() == 0 || photos == null) {
            return typeAdd;
        } else if (position == 0) {
            return typeAdd;
        }
        return super.getItemViewType(position);
    }

    class PhotoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivPhoto)
        ImageView mPhoto;

        public PhotoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Subtracting one skips the add tile: layout position 1 opens the preview at
                    // photo index 0.
                    PhotoPreviewActivity.startWithPhotos(view.getContext(), (ArrayList) photos, getLayoutPosition() - 1);
                }
            });
        }
    }

    class PhotoAddHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivPhotoAdd)
        ImageView mPhoto;

        public PhotoAddHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
