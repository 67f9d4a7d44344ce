/*
 * Places the first child, a TextView, as a 40 dp square whose far edge lies one eighth of
 * getScreenMinSize plus 21 dp from the start. RelativeLayout's own onLayout runs first for every
 * child, and then child 0's bounds are overwritten. In landscape the computed offsets move to the
 * vertical axis and the square is centred horizontally.
 */
package org.velvelin.melody.navbars.navbar.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velvelin.melody.navbars.navbar.e.DensityUtils;
import org.velvelin.melody.navbars.navbar.e.ScreenUtils;

public class CalcRightChildLayout extends RelativeLayout {

    public CalcRightChildLayout(Context context) {
        super(context);
    }

    public CalcRightChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalcRightChildLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Layout depends on child 0 being present and being a TextView; a missing child gives null
        // and an exception at getContext.
        TextView child0 = (TextView) this.getChildAt(0);


        //bar的右侧距离屏幕的比例
        int childRight = ScreenUtils.getScreenMinSize(child0.getContext()) / 8 + DensityUtils.dpToPx(child0.getContext(), 21);
        //把bar按比例显示在左侧
        int childLeft = childRight - DensityUtils.dpToPx(child0.getContext(), 40);
        // Vertically centres the square: half the measured height minus 20 dp (integer 40 / 2),
        // then 40 dp down to the bottom.
        int childTop = this.getMeasuredHeight() / 2 - DensityUtils.dpToPx(child0.getContext(), 40 / 2);
        int childBottom = childTop + DensityUtils.dpToPx(child0.getContext(), 40);

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the horizontal offsets become the vertical position
            int landscapeLeft = this.getMeasuredWidth() / 2 - DensityUtils.dpToPx(child0.getContext(), 40 / 2);
            // Landscape reuses childLeft and childRight as top and bottom, and centres the square
            // across the measured width.
            child0.layout(landscapeLeft, childLeft, landscapeLeft + DensityUtils.dpToPx(child0.getContext(), 40), childRight);

        } else {
            child0.layout(childLeft, childTop, childRight, childBottom);
        }

    }
}
