/*
 * Robolectric tests of RotateTransformation, a Glide bitmap transformation built from a context
 * and an angle in degrees. Native graphics mode gives real pixel data, so the test fills a bitmap
 * with two colored halves and reads them back after a quarter turn. getId is checked to be equal
 * for equal angles and different for different ones, which keeps Glide's cached results for each
 * angle apart.
 */
package org.velvelin.melody.navbars.navbar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RotateTransformationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void quarterTurnSwapsTheSidesAndMovesThePixels() {
        // A 40 by 20 bitmap: red on its left half, blue on its right.
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                source.setPixel(x, y, Color.BLUE);
            }
        }

        // A 90-degree turn gives 20 by 40, with red in the top half and blue in the bottom, which
        // is where a clockwise turn puts the left and right halves.
        Bitmap turned = new RotateTransformation(context, 90f)
                .transform(Glide.get(context).getBitmapPool(), source, 40, 20);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(10, 5));
        assertEquals(Color.BLUE, turned.getPixel(10, 35));
    }

    @Test
    public void idCarriesTheAngleSoTwoAnglesAreCachedApart() {
        String quarter = new RotateTransformation(context, 90f).getId();
        assertEquals(quarter, new RotateTransformation(context, 90f).getId());
        assertNotEquals(quarter, new RotateTransformation(context, 180f).getId());
    }
}
