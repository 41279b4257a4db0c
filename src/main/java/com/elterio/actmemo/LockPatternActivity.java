/*
 * Lock screen that unlocks through a drawn pattern. PatternCodec turns the pattern into a string,
 * which is hashed and compared with the stored pattern hash. A wrong pattern is marked Wrong, the
 * hint shakes, and the pattern clears after one second. The right pattern clears at once, starts
 * AaMainActivity and finishes a single time; starting or clearing a pattern cancels any pending
 * clear.
 */
package com.elterio.actmemo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterio.actmemo.animation.AnimationBuilder;
import com.elterio.actmemo.animation.AnimationType;
import com.elterio.actmemo.lock.LockPatternView;
import com.elterio.actmemo.lock.PasswordHasher;
import com.elterio.actmemo.lock.PatternCell;
import com.elterio.actmemo.lock.PatternCodec;

import java.util.List;

public class LockPatternActivity extends AppCompatActivity implements LockPatternView.PatternListener {

	private AppSettings prefs;
	private LockPatternView patternView;
	private TextView hintView;
	private boolean unlocked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = new AppSettings(this);
		setContentView(R.layout.activity_lock_pattern);
		setupBackground();
		patternView = (LockPatternView) this.findViewById(R.id.lpv_lockview);
		patternView.setOnPatternListener(this);
		patternView.setTactileFeedbackEnabled(true);
		hintView = (TextView) this.findViewById(R.id.tv_draw_pattern);
	}

	private void setupBackground() {
		RelativeLayout main = (RelativeLayout) findViewById(R.id.lock_pattern_main);
		Bitmap bmp;
		if(prefs.getBitmapPath() == null){
			bmp = BitmapFactory.decodeResource(getResources(),R.drawable.aa_logo_bg_port);
		}else{
			bmp = BitmapFactory.decodeFile(prefs.getBitmapPath());
		}
		main.setBackground(new BitmapDrawable(getResources(),bmp));
	}


	@Override
	protected void onDestroy() {
		patternView.removeCallbacks(clearer);
		super.onDestroy();
	}

	/**
	 * Resets the drawing and the hint; it is posted one second after a wrong pattern, or straight
	 * away after a right one.
	 */
	private Runnable clearer = new Runnable() {

		@Override
		public void run() {
			patternView.clearPattern();
			hintView.setText("");

		}

	};

	@Override
	public void onPatternStart() {
		// Cancels a pending clear so it cannot wipe the pattern now being drawn.
		patternView.removeCallbacks(clearer);
	}

	@Override
	public void onPatternCleared() {
		patternView.removeCallbacks(clearer);
	}

	@Override
	public void onPatternCellAdded(List<PatternCell> pattern) {}

	@Override
	public void onPatternDetected(List<PatternCell> pattern) {
		if (pattern != null) {
			// The codec and hasher must match the ones used when the pattern was set, because only
			// the resulting strings are compared.
			if (!TextUtils.equals(
						PasswordHasher.hash(PatternCodec.patternToString(pattern)), prefs
						.getPatternPassword())) {
				patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				patternView.postDelayed(clearer, 1000);
				hintView.setText(R.string.password_wrong);
				AnimationBuilder.create(AnimationType.Shake).duration(1000L).start(hintView);
			} else {
				// unlocked prevents a second launch if another pattern is detected before finish
				// takes effect.
				if (!unlocked) {
					patternView.setDisplayMode(LockPatternView.DisplayMode.Right);
					patternView.post(clearer);
					Intent intent = new Intent();
					intent.setClass(LockPatternActivity.this, AaMainActivity.class);
					LockPatternActivity.this.startActivity(intent);
					unlocked = true;
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					
				}
			}

		}
	}

}
