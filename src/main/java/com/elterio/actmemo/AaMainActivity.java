package com.elterio.actmemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher screen: opens the notes, the settings and the two lock setups. Started from the
 * launcher while a lock is set, it opens that lock screen instead, which starts it again once
 * unlocked.
 */
public class AaMainActivity extends AppCompatActivity implements View.OnClickListener {

	/** Petals per sprite in AnimationView. */
	public static int unit = 5;
	/** Petal scale level, 0 (full size) to 6 (smallest). */
	public static int scale = 3;
	/** Largest extra falling speed of a petal, in pixels a frame. */
	public static float speed = 2f;
	/** Whether AnimationView draws its petals. */
	public static boolean showHeart = true;

	private AnimationView animationView;
	private boolean paused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only an ACTION_MAIN start is sent to the lock. An intent without that action opens this
		// screen directly.
		if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && openLock()) {
			// Returning before setContentView leaves animationView null, which onPause checks for.
			return;
		}
		setContentView(R.layout.activity_main);
		animationView = (AnimationView) findViewById(R.id.animation_view);
		findViewById(R.id.btn_notes).setOnClickListener(this);
		findViewById(R.id.btn_settings).setOnClickListener(this);
		findViewById(R.id.btn_digital).setOnClickListener(this);
		findViewById(R.id.btn_pattern).setOnClickListener(this);
	}

	/**
	 * Returns true when a lock type is set, after starting that lock screen and finishing this
	 * activity. Any lockerType other than "digital" or "pattern" means no lock.
	 */
	private boolean openLock() {
		String lockerType = new AppSettings(this).getLockerType();
		Class<?> lockScreen = null;
		if ("digital".equals(lockerType)) {
			lockScreen = LockDigitalActivity.class;
		} else if ("pattern".equals(lockerType)) {
			lockScreen = LockPatternActivity.class;
		}
		if (lockScreen == null) {
			return false;
		}
		startActivity(new Intent(this, lockScreen));
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		Class<?> screen;
		switch (v.getId()) {
		case R.id.btn_notes:
			screen = MemoListActivityNew.class;
			break;
		case R.id.btn_settings:
			screen = SettingsActivity.class;
			break;
		case R.id.btn_digital:
			screen = DigitalSetActivity.class;
			break;
		// Any other id, here btn_pattern, opens the pattern setup.
		default:
			screen = PatternSetActivity.class;
			break;
		}
		startActivity(new Intent(this, screen));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// paused is set only in onPause, so the first resume after onCreate skips resume().
		if (paused) animationView.resume();
	}

	@Override
	protected void onPause() {
		// Null when onCreate returned early for the lock.
		if (animationView != null) {
			animationView.pause();
			paused = true;
		}
		super.onPause();
	}
}
