/*
 * Cycles a list of strings, sliding each new text up from the bottom of the parent while the old
 * one slides out of the top. Each slide lasts 1.5 s at linear speed. A new text appears every 5 s,
 * starting 500 ms after setTextList. Child views are created through makeView with the same XML
 * attributes as this view.
 */
package com.elterio.actmemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class PushTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private ArrayList<String> texts;
	/**
	 * currentIndex is the next text to show, and itemCount is the size of the list passed to
	 * setTextList.
	 */
	private int currentIndex, itemCount;
	private AttributeSet attrs;

	public PushTextView(Context context) {
		super(context);
		init();
	}

	public PushTextView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		init();
	};

	private void init() {
		currentIndex = 0;
		texts = new ArrayList<String>();
		setFactory(this);
		setInAnimation(createInAnimation());
		setOutAnimation(createOutAnimation());
	}

	private Animation createInAnimation() {
		TranslateAnimation ta = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		ta.setDuration(1500);
		ta.setInterpolator(new LinearInterpolator());
		return ta;
	}

	private Animation createOutAnimation() {
		TranslateAnimation ta = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
			TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
		ta.setDuration(1500);
		ta.setInterpolator(new LinearInterpolator());
		return ta;
	}

	private Runnable rotateRunnable = new Runnable() {

		// Shows the current text, then advances and wraps. With 3 items the order is 0, 1, 2, 0
		// and so on. With one item it is shown once and the runnable is not reposted.
		public void run() {
			setText(texts.get(currentIndex));
			if (itemCount > 1) {
				currentIndex = currentIndex == (itemCount - 1) ? 0 : (currentIndex + 1);
				postDelayed(this, 5000);
			}
		}
	};

	/**
	 * Each child reports itself as always focused, which lets a marquee setting keep scrolling
	 * without real focus.
	 */
	public View makeView() {
		FocusedTextView t = new FocusedTextView(this.getContext(), attrs);
		t.setLayoutParams(new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		return t;
	}

	/**
	 * Cancels any pending rotation before resetting the index, so two loops never run at once. The
	 * shown text is cleared until the first post fires.
	 */
	public void setTextList(ArrayList<String> texts) {
		removeCallbacks(rotateRunnable);
		currentIndex = 0;
		itemCount = texts.size();
		this.texts.clear();
		// The texts are copied, so the caller's list is never emptied and itemCount stays true.
		this.texts.addAll(texts);
		setText(null);
		postDelayed(rotateRunnable, 500);
	}

	/**
	 * Removing the runnable stops it from reposting itself after the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		try {
			removeCallbacks(rotateRunnable);
			super.onDetachedFromWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class FocusedTextView extends TextView {
		public FocusedTextView(Context context, AttributeSet set) {
			super(context, set);
		}

		@Override
		public boolean isFocused() {
			return true;
		}

	}

}
