package com.elterio.actmemo.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elterio.actmemo.R;

/** Keypad of keys fbv_0..fbv_9, fbv_del and fbv_exit; key N shows its digit in TextView tv_N. */
public class DigitalPasswordView extends LinearLayout {

	private static final int[] KEYS = { R.id.fbv_0, R.id.fbv_1, R.id.fbv_2, R.id.fbv_3, R.id.fbv_4, R.id.fbv_5,
			R.id.fbv_6, R.id.fbv_7, R.id.fbv_8, R.id.fbv_9, R.id.fbv_del, R.id.fbv_exit };

	public DigitalPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// lock_keypad must hold every id in KEYS, or setOnClickListener fails on a null view.
		inflate(context, R.layout.lock_keypad, this);
	}

	// every key gets the listener, which tells the keys apart by their ids
	@Override
	public void setOnClickListener(OnClickListener listener) {
		// The container itself gets no listener, since super is not called.
		for (int id : KEYS) {
			findViewById(id).setOnClickListener(listener);
		}
	}
}
