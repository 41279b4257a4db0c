package com.elterio.actmemo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that also hands every touch to a GestureDetector, so a fling over the note reaches
 * the listener while the view keeps scrolling.
 */
public class ScrollGesture extends ScrollView {
	private GestureDetector	detector;

	public ScrollGesture(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnGestureListener(GestureDetector.OnGestureListener listener) {
		// Until this is called, touches go only to the ScrollView.
		detector = new GestureDetector(getContext(), listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the detector, whatever it returns. ScrollView still handles each
		// one, so scrolling goes on.
		if (detector != null)
			detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
