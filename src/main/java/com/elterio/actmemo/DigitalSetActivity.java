/*
 * Sets a four-digit password that must be entered twice. Each keypad tap appends that key's label
 * text, updates the indicator and posts verifier to run 200 ms later. verifier saves the first
 * full entry, compares the second with it, and on a match locks the keypad and enables Done. Done
 * stores the hash, clears the pattern and pin passwords and selects the "digital" locker; Reset
 * starts both entries over.
 */
package com.elterio.actmemo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterio.actmemo.lock.DigitalPasswordView;
import com.elterio.actmemo.lock.EnterDigitalIndicator;
import com.elterio.actmemo.lock.PasswordHasher;

public class DigitalSetActivity extends AppCompatActivity implements View.OnClickListener {

	private AppSettings prefs;
	/**
	 * Digits of the attempt now being typed; null until the first click.
	 */
	private String enteredDigits;
	/**
	 * The first complete four-digit entry; empty or null means the first pass is still in
	 * progress.
	 */
	private String firstEntry;
	private Handler handler = new Handler();
	private DigitalPasswordView passwordView;
	private EnterDigitalIndicator indicator;
	private TextView hintView;
	private TextView resetButton;
	private TextView doneButton;
	private ToastHelper messageHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.prefs = new AppSettings(this);
		this.messageHelper = new ToastHelper(this);
		setContentView(R.layout.activity_digital_set);
		setupBackground();
		passwordView = (DigitalPasswordView) this.findViewById(R.id.dpv_password_view);
		passwordView.setOnClickListener(this);
		indicator = (EnterDigitalIndicator) this.findViewById(R.id.edi_indicator);
		hintView = (TextView) this.findViewById(R.id.tv_enter_digital);
		resetButton = (TextView) this.findViewById(R.id.btn_reset);
		doneButton = (TextView) this.findViewById(R.id.btn_done);
		resetButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		doneButton.setEnabled(false);
	}

	private void setupBackground() {
		RelativeLayout main = (RelativeLayout) findViewById(R.id.digital_set_main);
		Bitmap bmp;
		// With no stored path, the bundled image is used; otherwise the file at that path is
		// decoded.
		if (prefs.getBitmapPath() == null) {
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
		} else {
			bmp = BitmapFactory.decodeFile(prefs.getBitmapPath());
		}
		main.setBackground(new BitmapDrawable(getResources(), bmp));
	}

	@Override
	public void onClick(View v) {
		// Set up on first use so that appending and length checks work.
		if (enteredDigits == null) {
			enteredDigits = "";
		}
		switch (v.getId()) {
		case R.id.btn_reset:
			enteredDigits = "";
			firstEntry = "";
			// Cancels a pending hint reset so it cannot overwrite the prompt that is restored
			// below.
			passwordView.removeCallbacks(resetHint);
			indicator.setInput(enteredDigits);
			setKeypadEnabled(true);
			doneButton.setEnabled(false);
			hintView.setText(R.string.enter_digital_password);
			break;
		case R.id.btn_done:
			// Done is enabled only after a match, and the keypad is disabled at that point, so
			// enteredDigits still holds the confirmed four digits here.
			prefs.setDigitalPassword(PasswordHasher.hash(enteredDigits));
			prefs.setPatternPassword(null); // clear the previous pattern and pin passwords
			prefs.setPinPassword(null);
			prefs.setLockerType("digital");
			messageHelper.showLayoutToast(getString(R.string.pass_set_success));
			finish();
			overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
			break;
		case R.id.fbv_0:
			// The digit is read from the key's label text, so changing a label changes what gets
			// stored.
			enteredDigits += ((TextView) passwordView.findViewById(R.id.tv_0)).getText().toString();
			break;
		case R.id.fbv_1:
			enteredDigits += ((TextView) passwordView.findViewById(R.id.tv_1)).getText().toString();
			break;
		case R.id.fbv_2:
			enteredDigits += ((TextView) passwordView.findViewById(R.id.tv_2)).getText().toString();
			break;
		case R.id.fbv_3:
			enteredDigits += ((TextView) passwordView.findViewById(R.id.tv_3)).getText().toString();
			break;
		case R.id.fbv_4:
			enteredDigits += ((TextView) passwordView.findViewById(R.id.tv_4)).getText().toString();
			break;
		case R.id.fbv_5:
			enteredDigits += ((TextView) passwordView.findViewById(R.id.tv_5)).getText().toString();
			break;
		case R.id.fbv_6:
			enteredDigits += ((TextView) passwordView.findViewById(R.id.tv_6)).getText().toString();
			break;
		case R.id.fbv_7:
			enteredDigits += ((TextView) passwordView.findViewById(R.id.tv_7)).getText().toString();
			break;
		case R.id.fbv_8:
			enteredDigits += ((TextView) passwordView.findViewById(R.id.tv_8)).getText().toString();
			break;
		case R.id.fbv_9:
			enteredDigits += ((TextView) passwordView.findViewById(R.id.tv_9)).getText().toString();
			break;
		case R.id.fbv_del:
			// Delete on an empty entry does nothing.
			if (enteredDigits.length() > 0) {
				enteredDigits = enteredDigits.substring(0, enteredDigits.length() - 1);
			}
			break;
		case R.id.fbv_exit:
			finish();
			overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
			break;
		default:
			break;

		}
		indicator.setInput(enteredDigits);
		// Every click, Reset and Exit included, schedules another verifier run, and each run
		// re-checks the current state. If five digits are typed within 200 ms, "12345" is cut to
		// "1234".
		handler.postDelayed(verifier, 200);
	}

	@Override
	protected void onDestroy() {
		// Removes any pending verifier so it does not touch views after the activity is destroyed.
		handler.removeCallbacks(verifier);
		super.onDestroy();
	}

	// first 4 digits are stored, the second entry has to match them
	private Runnable verifier = new Runnable() {

		@Override
		public void run() {
			if (enteredDigits.length() > 4) {
				enteredDigits = enteredDigits.substring(0, 4);
			}
			// Example: a first "1234" becomes firstEntry and clears the entry; a second "1234"
			// matches; "1243" shows an error, clears, and the prompt returns after one second.
			if (enteredDigits.length() == 4) {
				if (TextUtils.isEmpty(firstEntry)) {
					firstEntry = enteredDigits;
					enteredDigits = "";
					indicator.setInput(enteredDigits);
					hintView.setText(R.string.try_again);
				} else {
					if (TextUtils.equals(enteredDigits, firstEntry)) {
						passwordView.removeCallbacks(resetHint);
						setKeypadEnabled(false);
						doneButton.setEnabled(true);
						hintView.setText("");
					} else {
						indicator.showError();
						enteredDigits = "";
						hintView.setText(R.string.password_wrong_digit);
						// This one-second hint reset is cancelled by Reset or by a later match.
						passwordView.postDelayed(resetHint, 1000);
					}
				}
			}
		}

	};

	private Runnable resetHint = new Runnable() {

		@Override
		public void run() {
			hintView.setText(R.string.try_again);
		}

	};

	/**
	 * Switches the ten digit keys and delete together; Exit, Reset and Done are not affected.
	 */
	protected void setKeypadEnabled(boolean enabled) {
		passwordView.findViewById(R.id.fbv_0).setEnabled(enabled);
		passwordView.findViewById(R.id.fbv_1).setEnabled(enabled);
		passwordView.findViewById(R.id.fbv_2).setEnabled(enabled);
		passwordView.findViewById(R.id.fbv_3).setEnabled(enabled);
		passwordView.findViewById(R.id.fbv_4).setEnabled(enabled);
		passwordView.findViewById(R.id.fbv_5).setEnabled(enabled);
		passwordView.findViewById(R.id.fbv_6).setEnabled(enabled);
		passwordView.findViewById(R.id.fbv_7).setEnabled(enabled);
		passwordView.findViewById(R.id.fbv_8).setEnabled(enabled);
		passwordView.findViewById(R.id.fbv_9).setEnabled(enabled);
		passwordView.findViewById(R.id.fbv_del).setEnabled(enabled);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition override must follow finish so it replaces the default exit animation.
		finish();
		overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
	}
}
