/*
 * Sets a new unlock pattern by asking the user to draw it twice. The first drawing is kept as an
 * encoded string, and the second is compared with it. A match freezes the pattern view and enables
 * Done. Done stores the hashed pattern, clears the digital and PIN passwords and sets the locker
 * type to "pattern". Two runnables posted on the pattern view clear the drawing and restore the
 * hint text after a mismatch.
 */
package com.elterio.actmemo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterio.actmemo.animation.AnimationBuilder;
import com.elterio.actmemo.animation.AnimationType;
import com.elterio.actmemo.lock.LockPatternView;
import com.elterio.actmemo.lock.PasswordHasher;
import com.elterio.actmemo.lock.PatternCell;
import com.elterio.actmemo.lock.PatternCodec;

import java.util.List;

public class PatternSetActivity extends AppCompatActivity
	implements View.OnClickListener, LockPatternView.PatternListener {
	
	private LockPatternView patternView;
	private TextView hintText, resetButton, doneButton;
	private ToastHelper toaster;
	//first drawn pattern, encoded as a string
	private String firstPattern;
	private AppSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = new AppSettings(this);
		toaster = new ToastHelper(this);
		setContentView(R.layout.activity_pattern_set);
		loadBackground();
		patternView = (LockPatternView) findViewById(R.id.lpv_lockview);
		patternView.setOnPatternListener(this);
		patternView.setTactileFeedbackEnabled(true);
		hintText = (TextView) findViewById(R.id.tv_draw_pattern);
		resetButton = (TextView) findViewById(R.id.btn_reset);
		doneButton = (TextView) findViewById(R.id.btn_done);
		resetButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		// Stays disabled until two drawings match.
		doneButton.setEnabled(false);
	}

	private void loadBackground() {
		RelativeLayout main = (RelativeLayout) findViewById(R.id.pattern_set_main);
		Bitmap bitmap;
		if (settings.getBitmapPath() != null) {
			bitmap = BitmapFactory.decodeFile(settings.getBitmapPath());
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
		}
		main.setBackground(new BitmapDrawable(getResources(), bitmap));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_reset:
				// Emptying the first pattern makes the next drawing count as the first attempt
				// again. Any pending "try again" hint is cancelled.
				firstPattern = "";
				patternView.removeCallbacks(tryAgainRunnable);
				patternView.setEnabled(true);
				doneButton.setEnabled(false);
				hintText.setText(R.string.draw_pattern_password);
				break;
			case R.id.btn_done:
				// Done is only enabled after a match, so firstPattern here equals the confirmed
				// drawing.
				settings.setPatternPassword(PasswordHasher.hash(firstPattern));
				settings.setDigitalPassword(null);
				settings.setPinPassword(null);
				settings.setLockerType("pattern");
				toaster.showLayoutToast(getString(R.string.pass_set_success));
				finish();
				overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
				break;
			default:
		}
	}

	/**
	 * Shows the "try again" hint 1000 ms after a mismatch. A match or reset cancels it.
	 */
	private Runnable tryAgainRunnable = new Runnable() {

			@Override
			public void run() {
				hintText.setText(R.string.try_again);
			}
		};

	/**
	 * Posted on each detection, so the drawn pattern is cleared after the current touch event.
	 * onPatternStart and onPatternCleared remove a pending clear, so it cannot wipe a drawing that
	 * has just begun.
	 */
	private Runnable clearPatternRunnable = new Runnable() {

			@Override
			public void run() {
				patternView.clearPattern();
			}
		};

	@Override
	public void onPatternStart() {
		patternView.removeCallbacks(clearPatternRunnable);
	}

	@Override
	public void onPatternCleared() {
		patternView.removeCallbacks(clearPatternRunnable);
	}

	@Override
	public void onPatternCellAdded(List<PatternCell> pattern) {

	}

	@Override
	public void onPatternDetected(List<PatternCell> pattern) {
		patternView.post(clearPatternRunnable);
		// TextUtils.isEmpty covers both the initial null and the "" set by reset.
		if (TextUtils.isEmpty(firstPattern)) {
			firstPattern = PatternCodec.patternToString(pattern);
			hintText.setText(R.string.try_again);
		} else {
			String secondPattern = PatternCodec.patternToString(pattern);
			if (TextUtils.equals(firstPattern, secondPattern)) {
				patternView.removeCallbacks(tryAgainRunnable);
				patternView.setEnabled(false);
				doneButton.setEnabled(true);
				hintText.setText("");
			} else {
				// The wrong-pattern message stays for one second while the hint shakes, then gives
				// way to "try again".
				patternView.postDelayed(tryAgainRunnable, 1000);
				hintText.setText(R.string.password_wrong);
				AnimationBuilder.create(AnimationType.Shake).duration(1000).start(hintText);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Uses the slide-below transition here, the same one used after a successful Done.
		overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
	}
}
