package com.elterio.actmemo.animation;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/** Plays an {@link AnimationType} on a view: create(type).duration(ms).start(view). */
public class AnimationBuilder {

	/**
	 * Zero unless duration() is called before start().
	 */
	private long duration;

	private AnimationBuilder() {
	}

	// Shake is the only type
	public static AnimationBuilder create(AnimationType type) {
		// The type is not read, so every builder makes the same animation.
		return new AnimationBuilder();
	}

	public AnimationBuilder duration(long millis) {
		duration = millis;
		return this;
	}

	// the view shakes sideways five times over the duration
	public void start(View view) {
		// CycleInterpolator runs from -1 to 1, so the offset swings between -10 dp and +10 dp and
		// ends back at 0.
		TranslateAnimation shake = new TranslateAnimation(0, 10 * view.getResources().getDisplayMetrics().density, 0, 0);
		shake.setInterpolator(new CycleInterpolator(5));
		shake.setDuration(duration);
		view.startAnimation(shake);
	}
}
