/*
 * Glide transformation that shrinks the source by the sampling factor and then box-blurs it with
 * two one-dimensional passes, first along rows and then along columns, over one pixel array. A
 * bitmap 4 times smaller with sampling 4 makes the blur cheaper and wider for the same radius.
 */
package com.quadedex.umarket.util.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs an image: scales it down by sampling, then box-blurs it with the given radius.
 */
public class BlurTransformation extends BitmapTransformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Integer division can reach 0 for small sources, so max keeps at least one pixel each
        // way; a 3x5 source with sampling 4 gives 1x1.
        int width = Math.max(source.getWidth() / sampling, 1);
        int height = Math.max(source.getHeight() / sampling, 1);
        // The copy gives a mutable ARGB_8888 bitmap, which setPixels needs, whatever format the
        // scaled bitmap had.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Rows: each of the height lines has width pixels, step 1 within a row, and the next row
        // starts width pixels on.
        blur(pixels, width, height, 1, width);
        // Columns: each of the width lines has height pixels, step width within a column, and the
        // next column starts one pixel on.
        blur(pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One pass of a box blur along lines of the given length; step walks a line, stride moves between lines. */
    private void blur(int[] pixels, int length, int lines, int step, int stride) {
        // The line is copied first so every average reads the original values even though pixels
        // is overwritten in place.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * stride;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts what was summed: with radius 2,
                // pixel 0 averages pixels 0 to 2, so n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                // Each channel is averaged separately and truncated by integer division, then
                // packed back as ARGB.
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    @Override
    public String getId() {
        // Radius and sampling are part of the id so Glide caches differently blurred results
        // apart.
        return getClass().getName() + radius + sampling;
    }
}
