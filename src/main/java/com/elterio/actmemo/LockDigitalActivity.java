/*
 * Lock screen that opens AaMainActivity once the stored four-digit password is typed. Keypad
 * clicks build input, and each click posts checker to run 200 ms later. checker hashes four digits
 * and compares the result with the stored hash. On a match it starts the main screen and finishes
 * once; otherwise it shows an error and clears the input.
 */
package com.elterio.actmemo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterio.actmemo.lock.EnterDigitalIndicator;
import com.elterio.actmemo.lock.PasswordHasher;

public class LockDigitalActivity extends AppCompatActivity implements View.OnClickListener {

	private AppSettings prefs;
	private EnterDigitalIndicator indicator;
	private Handler handler = new Handler();
	private String input;
	/**
	 * Stops the main screen from being started again when several pending checker runs see the
	 * correct input.
	 */
	private boolean unlocked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden, since input comes from the on-screen keypad.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		prefs = new AppSettings(this);
		setContentView(R.layout.activity_lock_digital);
		setupBackground();
		indicator = (EnterDigitalIndicator) findViewById(R.id.edi_indicator);
		View passView = this.findViewById(R.id.dpv_password_view);
		passView.setOnClickListener(this);
	}

	
	private void setupBackground() {
		RelativeLayout main = (RelativeLayout) findViewById(R.id.lock_digital_main);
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
		handler.removeCallbacks(checker);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (input == null) {
			input = "";
		}
		switch (v.getId()) {
			case R.id.fbv_0:
				// The digit is the label text of the key, looked up across the whole activity
				// layout.
				input += ((TextView) findViewById(R.id.tv_0)).getText().toString();
				break;
			case R.id.fbv_1:
				input += ((TextView) findViewById(R.id.tv_1)).getText().toString();
				break;
			case R.id.fbv_2:
				input += ((TextView) findViewById(R.id.tv_2)).getText().toString();
				break;
			case R.id.fbv_3:
				input += ((TextView) findViewById(R.id.tv_3)).getText().toString();
				break;
			case R.id.fbv_4:
				input += ((TextView) findViewById(R.id.tv_4)).getText().toString();
				break;
			case R.id.fbv_5:
				input += ((TextView) findViewById(R.id.tv_5)).getText().toString();
				break;
			case R.id.fbv_6:
				input += ((TextView) findViewById(R.id.tv_6)).getText().toString();
				break;
			case R.id.fbv_7:
				input += ((TextView) findViewById(R.id.tv_7)).getText().toString();
				break;
			case R.id.fbv_8:
				input += ((TextView) findViewById(R.id.tv_8)).getText().toString();
				break;
			case R.id.fbv_9:
				input += ((TextView) findViewById(R.id.tv_9)).getText().toString();
				break;
			case R.id.fbv_del:
				if (input.length() > 0) {
					input = input.substring(0, input.length() - 1);
				}
				break;
			case R.id.fbv_exit:
				// Exit leaves through the normal back handling, so the main screen is not opened.
				onBackPressed();
				break;
			default:
				break;

		}
		indicator.setInput(input);
		// Each click queues another checker run, and these run in order; unlocked keeps a correct
		// input from opening the main screen twice.
		handler.postDelayed(checker, 200);
	}

	// unlocks on the stored password, otherwise clears the input
	private Runnable checker = new Runnable() {

		@Override
		public void run() {
			// Digits typed before checker runs are dropped past the fourth. For example, "98761"
			// becomes "9876".
			if (input.length() > 4) {
				input = input.substring(0, 4);
			}
			if (input.length() == 4) {
				// The stored value is a PasswordHasher hash, so the typed digits are hashed the
				// same way before the strings are compared.
				if (TextUtils.equals(
							PasswordHasher.hash(input), prefs
							.getDigitalPassword())) {
					if (!unlocked) {
						Intent intent = new Intent();
						intent.setClass(LockDigitalActivity.this, AaMainActivity.class);
						LockDigitalActivity.this.startActivity(intent);
						unlocked = true;
						finish();
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}

				} else {
					indicator.showError();
					input = "";
				}
			}

		}

	};
}
