/*
 * Draws outlined text by rendering the TextView twice in onDraw. The first pass draws a stroke in
 * strokeColor; the second draws the normal fill on top using the view's own colors. Stroke width
 * and color come from the StrokeTextView XML attributes, which only the two constructors taking an
 * AttributeSet read.
 */
package com.elterio.actmemo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokeTextView extends TextView {

    /**
     * The one-argument constructor skips readAttributes, leaving width at 1.5 and strokeColor at
     * int 0, which is fully transparent ARGB.
     */
    private float strokeWidth = 1.5f;
    private int strokeColor;

    public StrokeTextView(Context c) {
        super(c);
    }

    public StrokeTextView(Context c, AttributeSet attrs) {
        super(c, attrs);
        readAttributes(c, attrs);
    }

    public StrokeTextView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        readAttributes(c, attrs);
    }

    private void readAttributes(Context c, AttributeSet attrs) {
        // Defaults are 1.5 and black.
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        strokeWidth = a.getFloat(R.styleable.StrokeTextView_strokeWidth, 1.5f);
        strokeColor = a.getColor(R.styleable.StrokeTextView_strokeColor, Color.BLACK);
        // The TypedArray must be recycled after reading so it goes back to the system pool.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The original colors are captured before the stroke pass overwrites them, so the fill
        // pass can restore them.
        ColorStateList textColor = getTextColors();
        Paint paint = getPaint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        this.setTextColor(strokeColor);

        // The outline is drawn first so the fill pass lands on top, leaving only the outer part of
        // the stroke visible.
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        this.setTextColor(textColor);

        super.onDraw(canvas);
    }
}
