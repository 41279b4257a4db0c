package com.elterio.actmemo;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A preference row that shows an image and a text, both set by its owner through imageRes and
 * text before the row is bound.
 */
public class AaImageUnit extends Preference {
	/**
	 * Both fields are read only in onBindView, so a change after binding shows on the next bind.
	 */
	public int imageRes;
	public String text;

	public AaImageUnit(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must hold aa_unit_image and aa_unit_text, because onBindView casts what it
		// finds under those ids.
		setLayoutResource(R.layout.aa_image_unit);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		((ImageView) view.findViewById(R.id.aa_unit_image)).setImageResource(imageRes);
		((TextView) view.findViewById(R.id.aa_unit_text)).setText(text);
	}
}
