/*
 * Glide transformation that cuts the largest centred square out of the source, paints it as a
 * circle through a bitmap shader and, when a border width is set, strokes a white ring inside the
 * circle's edge. The one-argument constructor gives a width of 0, which skips the ring.
 */
package com.quadedex.umarket.util.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops an image to a centred circle, ringed by a white border of the given width in dp.
 */
public class CircleTransformation extends BitmapTransformation {

    private final float borderWidth;

    public CircleTransformation(Context context) {
        this(context, 0);
    }

    public CircleTransformation(Context context, int borderWidth) {
        super(context);
        // The width is given in dp and kept in pixels: 2 dp at density 3 gives 6 px.
        this.borderWidth = borderWidth * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The circle's diameter is the shorter side, so a 200x100 source gives a 100x100 result.
        int size = Math.min(source.getWidth(), source.getHeight());
        // A bitmap of the right size is reused from Glide's pool when one is there, otherwise a
        // new one is made.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Shifts the drawing so the source's centre lands at the result's centre: for 200x100 the
        // shift is -50 in x, and the circle at (100, 50) lands at (50, 50).
        canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        float radius = size / 2f;
        canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so drawing at the radius minus half the width keeps
            // the whole ring inside the bitmap.
            canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, radius - borderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public String getId() {
        // The border width is part of the id, so circles with different borders are cached apart.
        return getClass().getName() + borderWidth;
    }
}
