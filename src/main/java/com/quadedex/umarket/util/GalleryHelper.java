/*
 * Configures the GalleryFinal image picker and opens it in single-image mode with camera, edit,
 * crop, rotate and preview turned on and cropping forced to a square. Every call rebuilds the
 * theme, function and core configs and runs GalleryFinal.init again before opening, so the context
 * passed in is the one the gallery uses. Thumbnails are loaded through Glide with disk and memory
 * caching off, and GlidePauseOnScrollListener pauses Glide requests while the grid is flung. The
 * picked result goes to the supplied callback under REQUEST_CODE.
 */
package com.quadedex.umarket.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

import com.quadedex.umarket.R;

public class GalleryHelper {
    /**
     * Passed to openGallerySingle, so callers can match the callback's request code against 1001.
     */
    public static final int REQUEST_CODE = 1001;

    public static void openGallery(Context context, cn.finalteam.galleryfinal.GalleryFinal.OnHanlderResultCallback mOnHandlerResultCallback) {
        // Every themed color comes from colorPrimary; only the camera icon is set separately.
        cn.finalteam.galleryfinal.ThemeConfig.Builder mThemeConfigBuilder = new cn.finalteam.galleryfinal.ThemeConfig.Builder()
                .setTitleBarBgColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary))
                .setFabNornalColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary))
                .setFabPressedColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary))
                .setCheckSelectedColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary))
                .setCropControlColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary))
                .setIconCamera(R.mipmap.ic_action_camera);
        cn.finalteam.galleryfinal.ThemeConfig mThemeConfig = mThemeConfigBuilder.build();
        cn.finalteam.galleryfinal.FunctionConfig.Builder mFunctionConfigBuilder = new cn.finalteam.galleryfinal.FunctionConfig.Builder();
        mFunctionConfigBuilder.setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true);

        // Adapter through which GalleryFinal asks Glide to draw each image.
        cn.finalteam.galleryfinal.ImageLoader mImageloader = new cn.finalteam.galleryfinal.ImageLoader() {
            @Override
            public void displayImage(final Activity activity, final String path, final GFImageView imageView, Drawable mDefaultDrawable, int width, int height) {
                com.bumptech.glide.Glide.with(activity)
                        .load("file://" + path)
                        .placeholder(R.drawable.placeholder)
                        .error(mDefaultDrawable)
                        .override(width, height)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(new com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>(imageView) {
                            @Override
                            protected void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
                                imageView.setImageDrawable(resource);
                            }

                            @Override
                            public void setRequest(com.bumptech.glide.request.Request request) {
                                // Stores the request under the adapter_item_tag_key id instead of
                                // the plain view tag, so Glide can find the previous request on a
                                // reused view while the plain tag stays free.
                                imageView.setTag(R.id.adapter_item_tag_key, request);
                            }

                            @Override
                            public com.bumptech.glide.request.Request getRequest() {
                                return (com.bumptech.glide.request.Request) imageView.getTag(R.id.adapter_item_tag_key);
                            }
                        });
            }

            @Override
            public void clearMemoryCache() {
            }
        };
        cn.finalteam.galleryfinal.FunctionConfig functionConfig = mFunctionConfigBuilder.build();

        // Loading continues during a slow scroll (false) and pauses only during a fling (true).
        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        cn.finalteam.galleryfinal.CoreConfig coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(context, mImageloader, mThemeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .build();
        // The new core config is installed before the gallery opens, so the open call uses it.
        cn.finalteam.galleryfinal.GalleryFinal.init(coreConfig);

        cn.finalteam.galleryfinal.GalleryFinal.openGallerySingle(REQUEST_CODE, functionConfig, mOnHandlerResultCallback);
    }

    /**
     * Forwards GalleryFinal's scroll pause and resume events to Glide for the gallery activity,
     * stopping and restarting all of its requests.
     */
    public static class GlidePauseOnScrollListener extends cn.finalteam.galleryfinal.PauseOnScrollListener {
        public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
            super(pauseOnScroll, pauseOnFling);
        }

        @Override
        public void resume() {
            com.bumptech.glide.Glide.with(getActivity()).resumeRequests();
        }

        @Override
        public void pause() {
            com.bumptech.glide.Glide.with(getActivity()).pauseRequests();
        }
    }
}
