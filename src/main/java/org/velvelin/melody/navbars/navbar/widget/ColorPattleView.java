/*
 * Shows a colour-pad image scaled to the view and lets the user drag to sample the pixel under the
 * finger, drawing a target marker there. init reads only the image's size, and onMeasure uses that
 * size to fix the aspect ratio. onDraw lazily decodes and scales the bitmap to the measured size.
 * onTouchEvent samples that bitmap and reports to the listener: changes while moving, and a final
 * pick on release. clearBitmap drops the scaled bitmap so that the next draw rebuilds it.
 */
package org.velvelin.melody.navbars.navbar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.velvelin.melody.navbars.navbar.R;

public class ColorPattleView extends View {
    /**
     * Scaled to the measured size, so touch coordinates index pixels directly. It stays null until
     * the first onDraw, and touches before then are ignored.
     */
    private Bitmap bitmap;
    private int bitmapWidth, bitmapHeight;
    /**
     * Reported by onColorPicked on release; it stays white if no touch has landed inside the
     * bitmap yet.
     */
    private int pickedColor = Color.WHITE;
    private float aspectRatio;
    private Rect drawRect = new Rect();
    private Drawable indicatorDrawable;
    private int touchX, touchY;

    private OnColorPickingListener listener;

    public ColorPattleView(Context context) {
        super(context);
        init();
    }

    public ColorPattleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPattleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes bounds only, so outWidth and outHeight are filled without allocating the pixels;
        // the real decode happens in onDraw.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.color_pad, options);
        bitmapWidth = options.outWidth;
        bitmapHeight = options.outHeight;
        // Width over height of the source image, used by onMeasure to derive the height. For
        // example, 600 by 300 gives 2.0.
        aspectRatio = (float) bitmapWidth / (float) bitmapHeight;
        indicatorDrawable = getResources().getDrawable(R.drawable.ic_color_pad_target);
    }

    public void clearBitmap() {
        // The next onDraw decodes and scales again at the current measured size, and it also
        // resets the marker to the bottom centre.
        bitmap = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (bitmap != null) {
                    // Strict bounds: x or y of exactly 0, or at or beyond the bitmap edge, is
                    // skipped, so getPixel is never called out of range.
                    if (event.getX() > 0 && event.getY() > 0 && event.getY() < bitmap.getHeight() && event.getX() < bitmap.getWidth()) {
                        pickedColor = bitmap.getPixel((int) event.getX(), (int) event.getY());
                        touchX = Math.round(x);
                        touchY = Math.round(y);
                        if (listener != null)
                            listener.onColorChanged(pickedColor, touchX, touchY);
                        invalidate();
                    }
                }

                break;
            // On release the listener hears onTouchReleased before onColorPicked. The pick carries
            // the last in-bounds colour and position, not the release point.
            case MotionEvent.ACTION_UP:
                if (bitmap != null) {
                    if (listener != null) {
                        listener.onTouchReleased();
                        listener.onColorPicked(pickedColor, touchX, touchY);
                    }
                }
                break;
        }
        // Returning true for every event keeps the view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    public void setOnColorPickingListener(OnColorPickingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec, bitmapWidth);
        // Height follows width through the image ratio. For example, AT_MOST 400 with a 600 by 300
        // image gives width 400 and height 200.
        setMeasuredDimension(width, (int) (width / aspectRatio));
    }

    /**
     * EXACTLY takes the spec size, AT_MOST takes the smaller of the spec size and the expected
     * size, and UNSPECIFIED keeps the expected size.
     */
    public int measureSize(int measureSpec, int expectedSize) {
        int result = expectedSize;
        int specMode = MeasureSpec.getMode(measureSpec);

        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(MeasureSpec.getSize(measureSpec), expectedSize);
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = MeasureSpec.getSize(measureSpec);
        }

        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_pad);
            // Scaling to exactly the measured size keeps the drawn image, drawRect and touch
            // coordinates in one pixel space.
            bitmap = Bitmap.createScaledBitmap(bitmap, getMeasuredWidth(), getMeasuredHeight(), false);
            drawRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            touchX = getMeasuredWidth() / 2;
            // The first marker position is the horizontal centre, 10 px above the bottom edge.
            touchY = getMeasuredHeight() - 10;
        }
        canvas.drawBitmap(bitmap, null, drawRect, null);
        int intrinsicWidth = indicatorDrawable.getIntrinsicWidth() / 2;
        int intrinsicHeight = indicatorDrawable.getIntrinsicHeight() / 2;
        // Centres the indicator on the touch point using half its intrinsic size on each side.
        indicatorDrawable.setBounds(touchX - intrinsicWidth, touchY - intrinsicHeight, intrinsicWidth + touchX, intrinsicHeight + touchY);
        indicatorDrawable.draw(canvas);
    }

    /**
     * onColorChanged fires on each in-bounds down or move; onTouchReleased and then onColorPicked
     * fire on release, only once the bitmap exists.
     */
    public interface OnColorPickingListener {
        public void onColorChanged(int pickedColor, float x, float y);

        public void onColorPicked(int pickedColor, float x, float y);

        public void onTouchReleased();
    }
}
