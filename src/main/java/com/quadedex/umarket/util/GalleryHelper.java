package com.quadedex.umarket.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

import com.quadedex.umarket.R;

public class GalleryHelper {
    public static final int REQUEST_CODE = 1001;

    public static void openGallery(Context context, cn.finalteam.galleryfinal.d_2.a_2 mOnHandlerResultCallback) {
        cn.finalteam.galleryfinal.j.a_2 mThemeConfigBuilder = new cn.finalteam.galleryfinal.j.a_2()
                .b(android.support.v4.c.d_2.c(context, R.color.colorPrimary))
                .g(android.support.v4.c.d_2.c(context, R.color.colorPrimary))
                .h(android.support.v4.c.d_2.c(context, R.color.colorPrimary))
                .e(android.support.v4.c.d_2.c(context, R.color.colorPrimary))
                .f(android.support.v4.c.d_2.c(context, R.color.colorPrimary))
                .j(R.mipmap.ic_action_camera);
        cn.finalteam.galleryfinal.j mThemeConfig = mThemeConfigBuilder.a();
        cn.finalteam.galleryfinal.c_2.a_2 mFunctionConfigBuilder = new cn.finalteam.galleryfinal.c_2.a_2();
        mFunctionConfigBuilder.e(true)
                .b(true)
                .c(true)
                .d(true)
                .f(true)
                .k(true);

        cn.finalteam.galleryfinal.f_2 mImageloader = new cn.finalteam.galleryfinal.f_2() {
            @Override
            public void a(final Activity activity, final String path, final GFImageView imageView, Drawable mDefaultDrawable, int width, int height) {
                com.bumptech.glide.l.a(activity)
                        .a("file://" + path)
                        .d(R.drawable.placeholder)
                        .c(mDefaultDrawable)
                        .e(width, height)
                        .a(com.bumptech.glide.load.b.c_2.NONE)
                        .a(true)
                        .b(new com.bumptech.glide.g.b.f_2<com.bumptech.glide.load.resource.b.b_2>(imageView) {
                            @Override
                            protected void a(com.bumptech.glide.load.resource.b.b_2 resource) {
                                imageView.setImageDrawable(resource);
                            }

                            @Override
                            public void a(com.bumptech.glide.g.c_2 request) {
                                imageView.setTag(R.id.adapter_item_tag_key, request);
                            }

                            @Override
                            public com.bumptech.glide.g.c_2 b() {
                                return (com.bumptech.glide.g.c_2) imageView.getTag(R.id.adapter_item_tag_key);
                            }
                        });
            }

            @Override
            public void a() {
            }
        };
        cn.finalteam.galleryfinal.c_2 functionConfig = mFunctionConfigBuilder.a();

        PauseResumeSession pauseOnScrollListener = new PauseResumeSession(false, true);
        cn.finalteam.galleryfinal.b_2 mGalleryFinalConfigBuilder = new cn.finalteam.galleryfinal.b_2.a_2(context, mImageloader, mThemeConfig)
                .a(functionConfig)
                .a(pauseOnScrollListener)
                .a(true)
                .a();
        cn.finalteam.galleryfinal.d_2.a(mGalleryFinalConfigBuilder);

        cn.finalteam.galleryfinal.d_2.a(REQUEST_CODE, functionConfig, mOnHandlerResultCallback);
    }

    public static class PauseResumeSession extends cn.finalteam.galleryfinal.g_2 {
        public PauseResumeSession(boolean pauseOnScroll, boolean pauseOnFling) {
            super(pauseOnScroll, pauseOnFling);
        }

        @Override
        public void b() {
            com.bumptech.glide.l.a(a()).e();
        }

        @Override
        public void c() {
            com.bumptech.glide.l.a(a()).c();
        }
    }
}
