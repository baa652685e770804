/*
 * Shows a swipeable full-screen gallery of photos passed in the launch intent, opening at a given
 * index. onCreate reads the parcelable PhotosBean list and the position, builds a
 * PhotoPagerAdapter and hands it the activity's tapListener. Each page the adapter creates
 * forwards taps on its photo or its progress view to that listener, which finishes the activity.
 * Pages load their image with Glide when instantiated and clear that request when destroyed.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.BaseTouchActivity;
import com.quadedex.umarket.bean.PhotosBean;
import com.quadedex.umarket.util.Logger;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoPreviewActivity extends BaseTouchActivity {

    /**
     * This key holds the parcelable list of PhotosBean objects that startWithPhotos stores, not
     * plain strings.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_POSITION = "image_position";
    private static final String logTag = Logger.buildTag("PhotoPreviewActivity");

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhotoPreviewActivity.class));
    }

    /**
     * position is the index of the page shown first; the list travels as parcelables through
     * putParcelableArrayListExtra.
     */
    public static void startWithPhotos(Context context, ArrayList<PhotosBean> photos, int position) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGE_URLS, photos);
        intent.putExtra(EXTRA_IMAGE_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ButterKnife.bind(this);

        com.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);

        ArrayList<PhotosBean> photos = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_URLS);
        // The position defaults to page 0 when the intent has no position extra.
        int position = getIntent().getIntExtra(EXTRA_IMAGE_POSITION, 0);

        // start(Context) passes no photos: the pager is then empty.
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(photos != null ? photos : new ArrayList<PhotosBean>());
        // Any tap on a page closes the preview through tapListener, which the adapter checks for
        // null at tap time.
        adapter.setOnTapListener(tapListener);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }

    /**
     * The tap coordinates are ignored: a tap anywhere on a page ends the preview.
     */
    OnPhotoTapListener tapListener = new OnPhotoTapListener() {
        @Override
        public void onTap(View view, float x, float y) {
            finish();
        }
    };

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


    /**
     * The adapter keeps the list reference it is given, and getCount reads its live size, so a
     * list changed after setAdapter also needs notifyDataSetChanged.
     */
    static class PhotoPagerAdapter extends PagerAdapter {

        private List<PhotosBean> photos;
        private OnPhotoTapListener tapListener;

        public PhotoPagerAdapter(List<PhotosBean> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates a fresh item layout. attachToRoot is false because addView below
            // attaches the page with match-parent size.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_photos_preview, container, false);
            // Taps on the progress view are forwarded with coordinates 0, 0, so a tap while the
            // image is still loading also closes the preview.
            view.findViewById(R.id.progress_wheel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tapListener != null) {
                        tapListener.onTap(v, 0, 0);
                    }
                }
            });
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
            com.bumptech.glide.Glide.with(container.getContext())
                    .load(photos.get(position).getPhoto())
                    .into(photoView);

            photoView.setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (tapListener != null) {
                        tapListener.onTap(view, x, y);
                    }
                }
            });

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page root must be a FrameLayout for this cast. Glide is cleared on its second
            // child, which must be the photo view loaded in instantiateItem; reordering the
            // layout's children would clear the wrong view.
            FrameLayout view = (FrameLayout) object;
            container.removeView(view);
            com.bumptech.glide.Glide.clear(view.getChildAt(1));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, because instantiateItem returns the page view itself
            // as the key object.
            return view == object;
        }

        public void setOnTapListener(OnPhotoTapListener listener) {
            this.tapListener = listener;
        }
    }


    /**
     * Callback for taps on a page, with coordinates in the tapped view; taps on the progress view
     * always pass 0, 0.
     */
    interface OnPhotoTapListener {
        void onTap(View view, float x, float y);
    }
}
