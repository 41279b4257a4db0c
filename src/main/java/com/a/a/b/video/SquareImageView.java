/*
 * An ImageView that forces a square size by copying the spec of an EXACTLY-sized dimension onto
 * the other before normal measuring.
 */
package com.a.a.b.video;

import android.content.Context;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);

        // Keep the view square, using whichever dimension is fixed.
        if (widthMode == MeasureSpec.EXACTLY) {
            heightMeasureSpec = widthMeasureSpec;
        } else if (heightmode == MeasureSpec.EXACTLY) {
            widthMeasureSpec = heightMeasureSpec;
        }

        // If neither mode is EXACTLY, both specs pass through unchanged and the result need not be
        // square; with an exact width of 200, the measure becomes 200x200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
