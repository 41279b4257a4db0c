package com.elterio.actmemo;

/**
 * Attribute arrays for the custom views, in ascending id order as obtainStyledAttributes needs.
 */
public final class StyleableIds {

	public static final class StrokeTextStyleable {
		/** Index 0: strokeWidth (float); index 1: strokeColor (color). */
		public static final int[] StrokeTextView = { R.attr.strokeWidth, R.attr.strokeColor };
	}
}
