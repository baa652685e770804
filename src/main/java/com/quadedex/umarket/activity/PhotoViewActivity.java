/*
 * Shows a single zoomable image from a URL, entering with a thumbnail scale-up. start passes the
 * URL and, where possible, a scale-up animation from the tapped thumbnail. onCreate postpones the
 * enter transition, loads the image with Glide and, whether the load succeeds or fails, resumes
 * the transition just before the photo view next draws. A tap on the photo sets
 * returningFromTransition and finishes after the transition; the flag lets the shared-element
 * callback drop the mapping if the view is gone. finish adds a fade.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.SharedElementCallback;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadedex.umarket.R;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.ProcessUtils;

import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends android.support.v7.app.AppCompatActivity {
    private static final String EXTRA_IMAGE_URL = "extra_image_url";
    private static final String logTag = Logger.buildTag("PhotoViewActivity");

    @BindView(R.id.photo_view)
    PhotoView mPhotoView;

    private boolean returningFromTransition;

    /**
     * startView must be non-null, since its drawable is read before launching. Below API 16, or
     * when the drawable is null, the activity opens with the default animation.
     */
    public static void start(Context context, String url, ImageView startView) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && startView.getDrawable() != null) {
            // The thumbnail bitmap is scaled up from offset 0, 0 within startView.
            context.startActivity(intent,
                    android.support.v4.app.ActivityOptionsCompat
                            .makeThumbnailScaleUpAnimation(startView,
                                    ProcessUtils.drawableToBitmap(startView.getDrawable()),
                                    0,
                                    0)
                            .toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        ButterKnife.bind(this);
        // The enter transition is held here, before the image loads, so it does not run against an
        // empty view; both Glide callbacks below later release it.
        supportPostponeEnterTransition();

        setEnterSharedElementCallback(sharedElementCallback);

        String url = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        com.bumptech.glide.Glide.with(this)
                .load(url)
                .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves Glide's normal handling in place. The transition
                        // is released even on failure so the screen is not held waiting.
                        postponeTransitionUntilDrawn();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech
                            .glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        postponeTransitionUntilDrawn();
                        return false;
                    }
                })
                .into(mPhotoView);

        mPhotoView.setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                supportFinishAfterTransition();
            }
        });

    }

    /**
     * Starts the postponed enter transition once the photo view is about to be drawn.
     */

    private void postponeTransitionUntilDrawn() {
        // The listener removes itself on its first call so the transition starts only once;
        // returning true lets that frame draw.
        mPhotoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mPhotoView.getViewTreeObserver().removeOnPreDrawListener(this);
                supportStartPostponedEnterTransition();
                return true;
            }
        });
    }

    /**
     * Drops the shared elements when returning while the photo view is gone.
     */
    private final SharedElementCallback sharedElementCallback = new SharedElementCallback() {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            if (returningFromTransition) {
                // if the photo view is no longer available, remove everything
                // from the transition
                if (mPhotoView == null) {
                    names.clear();
                    sharedElements.clear();
                }
            }
        }
    };

    /**
     * Marks that the Activity is returning before finishing after the transition.
     */
    @Override
    public void supportFinishAfterTransition() {
        // The flag is set before super so that onMapSharedElements already sees it during any
        // mapping the return transition performs.
        returningFromTransition = true;
        super.supportFinishAfterTransition();
    }

    @Override
    public void finish() {
        super.finish();
        // Calling overridePendingTransition right after super.finish replaces the exit animation
        // with a fade in and fade out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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
