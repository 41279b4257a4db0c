package com.elterio.actmemo.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

/**
 * A dialog of the given size (dialogType 1: dp, 2: pixels) filled with a colour field: hue across,
 * white at the top through the full colour in the middle to black at the bottom. Lifting the
 * finger picks the colour under it, tells the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
	private final int					width;
	private final int					height;
	private final OnColorPickedListener	listener;

	public ColorPickerDialog(Context context, int width, int height, int dialogType,
			OnColorPickedListener listener) {
		super(context);
		// Any dialogType other than 1 takes width and height as pixels.
		float scale = dialogType == 1 ? context.getResources().getDisplayMetrics().density : 1f;
		this.width = (int) (width * scale);
		this.height = (int) (height * scale);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ColorField(getContext()));
		getWindow().setLayout(width, height);
	}

	/** The colour at (x, y) of a w x h field, as the field draws it. */
	static int colorAt(float x, float y, int w, int h) {
		// 359.99 keeps the hue below 360, the top of HSVToColor's range. x = w / 2 gives about
		// 180, cyan.
		float hue = Math.max(0f, Math.min(1f, x / w)) * 359.99f;
		// Top half: saturation 0 to 1 at full value. Bottom half: value 1 to 0 at full saturation.
		// For example, t = 0.25 gives saturation 0.5, and t = 0.75 gives value 0.5.
		float t = Math.max(0f, Math.min(1f, y / h));
		if (t < 0.5f)
			return Color.HSVToColor(new float[] { hue, 2 * t, 1f });
		return Color.HSVToColor(new float[] { hue, 1f, 2 * (1 - t) });
	}

	private class ColorField extends View {
		private final Paint	hues	= new Paint();
		private final Paint	shades	= new Paint();

		ColorField(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Built here because both gradients span the view's current size.
			hues.setShader(new LinearGradient(0, 0, w, 0, new int[] { Color.RED, Color.YELLOW, Color.GREEN,
					Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED }, null, Shader.TileMode.CLAMP));
			// Transparent white and transparent black meet at 0.5, so the middle row shows the
			// pure hue, as colorAt gives it.
			shades.setShader(new LinearGradient(0, 0, 0, h, new int[] { Color.WHITE, 0x00FFFFFF, 0x00000000,
					Color.BLACK }, new float[] { 0f, 0.5f, 0.5f, 1f }, Shader.TileMode.CLAMP));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPaint(hues);
			canvas.drawPaint(shades);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only lifting the finger picks. Down and move events are taken without a choice.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				listener.onColorPicked(colorAt(event.getX(), event.getY(), getWidth(), getHeight()));
				dismiss();
			}
			// Returning true for ACTION_DOWN keeps the gesture, so ACTION_UP reaches this view.
			return true;
		}
	}

	public interface OnColorPickedListener {
		void onColorPicked(int color);
	}
}
