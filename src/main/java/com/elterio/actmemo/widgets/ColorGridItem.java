package com.elterio.actmemo.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One choice of the colour grid: its picture and label. */
public class ColorGridItem {
	final Drawable	drawable;
	final String	label;

	public ColorGridItem(Context context, int drawableId, String label) {
		// Loaded once and shared by every view showing this item.
		this.drawable = context.getDrawable(drawableId);
		this.label = label;
	}
}
