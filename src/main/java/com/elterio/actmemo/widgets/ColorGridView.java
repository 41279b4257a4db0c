/*
 * A plain GridView that ColorGridAdapter builds for each popup, and the callback that reports
 * which position was tapped.
 */
package com.elterio.actmemo.widgets;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

/** The grid ColorGridAdapter shows its items in. */
public class ColorGridView extends GridView {

	public ColorGridView(Context context) {
		super(context);
	}

	public interface ColorSelectListener {
		void onColorSelected(ColorGridView parent, View view, int position);
	}
}
