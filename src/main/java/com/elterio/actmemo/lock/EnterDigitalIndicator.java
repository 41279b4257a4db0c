package com.elterio.actmemo.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elterio.actmemo.R;

/** Four dots: one is filled (selected) for each digit entered; an error turns them red (activated). */
public class EnterDigitalIndicator extends LinearLayout {

	public EnterDigitalIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Dots are 16 dp with 8 dp margins on every side.
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < 4; i++) {
			View dot = new View(context);
			dot.setBackgroundResource(R.drawable.lock_dot);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, size / 2, size / 2, size / 2);
			addView(dot, params);
		}
	}

	// the error look lasts until the next input
	public void setInput(String input) {
		for (int i = 0; i < 4; i++) {
			// Input longer than four characters fills all four dots. A null input throws.
			getChildAt(i).setSelected(i < input.length());
			getChildAt(i).setActivated(false);
		}
	}

	/**
	 * The filled dots stay as they are. setInput clears the red look.
	 */
	public void showError() {
		for (int i = 0; i < 4; i++) {
			getChildAt(i).setActivated(true);
		}
	}
}
