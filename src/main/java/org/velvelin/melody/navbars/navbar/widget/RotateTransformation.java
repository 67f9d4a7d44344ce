/*
 * Glide bitmap transformation that rotates the decoded image by a fixed number of degrees.
 * transform builds a rotation Matrix and copies the source through it. getId includes the angle,
 * so Glide caches each rotation under its own key.
 */
package org.velvelin.melody.navbars.navbar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Custom glide transformation to rotate an image.
 */
public class RotateTransformation extends BitmapTransformation {

    private float rotationDegrees = 0f;

    public RotateTransformation(Context context, float rotationDegrees) {
        super(context);
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        // Rotates the whole source with filtering on. The result takes the rotated bounds, so 200
        // by 100 at 90 degrees gives 100 by 200. outWidth, outHeight and pool are not used.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // A 90-degree rotation yields "rotate90.0". Equal angles share an id, and so share cached
        // results.
        return "rotate" + rotationDegrees;
    }
}
