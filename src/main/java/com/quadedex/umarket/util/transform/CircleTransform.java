package com.quadedex.umarket.util.transform;

import android.content.Context;

/**
 * A circle crop with no border.
 */
public class CircleTransform extends CircleTransformation {

    public CircleTransform(Context context) {
        super(context);
    }
}
