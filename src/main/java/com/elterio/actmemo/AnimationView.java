/*
 * Draws bitmaps falling down the view, each one drifting sideways, and redraws continuously while
 * AaMainActivity.showHeart is set and the view is marked visible. The petal list is built by
 * createPetals from the view size and the static unit, scale and speed fields of AaMainActivity,
 * so onSizeChanged must have run before the first draw. onDraw moves each Petal one step and then
 * draws it. pause stops the movement and, one second later, stops the drawing; resume restarts
 * both.
 */
package com.elterio.actmemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class AnimationView extends View {

	/**
	 * Created on the thread that builds the view; only the delayed hide in pause uses it.
	 */
	private Handler handler = new Handler();
	private Bitmap sprite1;
	private Bitmap sprite2;
	private Bitmap sprite3;
	private Bitmap sprite4;

	private int viewWidth;
	private int viewHeight;
	private ArrayList<Petal> petals;
	private Matrix matrix = new Matrix();
	/**
	 * animating decides whether petals move; visible decides whether onDraw draws and asks for the
	 * next frame.
	 */
	private boolean animating = true;
	private boolean visible = true;
	/**
	 * Set in createPetals; if AaMainActivity.scale is outside 0..6 it keeps its previous value,
	 * which starts at 0.
	 */
	private float scale;

	public AnimationView(Context context) {
		this(context, null);
	}

	public AnimationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadSprites();
	}

	private void loadSprites() {
		this.sprite1 = BitmapFactory.decodeResource(getResources(), R.drawable.ss1);
		this.sprite2 = BitmapFactory.decodeResource(getResources(), R.drawable.ss2);
		this.sprite3 = BitmapFactory.decodeResource(getResources(), R.drawable.ss3);
		this.sprite4 = BitmapFactory.decodeResource(getResources(), R.drawable.ss4);
	}

	public void resume() {
		animating = true;
		visible = true;
		invalidate();
	}

	public void pause() {
		animating = false;
		// stop drawing a second later unless resumed in the meantime
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!animating) {
					visible = false;
				}

			}
		}, 1000);
	}

	public void reset() {
		createPetals();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		createPetals();
	}

	public void createPetals() {
		// amount petals are made for each of the four sprites, so the list holds 4 * amount
		// entries; zero or less gives an empty list.
		int amount = AaMainActivity.unit;
		// scale level 0..6 maps to a sprite scale of 1.0 down to 0.4
		if(AaMainActivity.scale == 0) {
			scale = 1f;
		}else if(AaMainActivity.scale == 1) {
			scale = 0.9f;
		}else if(AaMainActivity.scale == 2) {
			scale = 0.8f;
		}else if(AaMainActivity.scale == 3) {
			scale = 0.7f;
		}else if(AaMainActivity.scale == 4) {
			scale = 0.6f;
		}else if(AaMainActivity.scale == 5) {
			scale = 0.5f;
		}else if(AaMainActivity.scale == 6) {
			scale = 0.4f;
		}
		this.petals = new ArrayList<Petal>();
		for (int i = 0; i < amount; ++i) {
			// dx is uniform in [0, 3); values of 1.5 or more shift down by 3, giving a drift in
			// [-1.5, 1.5). For example, 2.1 becomes -0.9.
			float dx = (float) Math.random() * 3;
			if (dx >= 1.5) {
				dx = dx - 3;
			}
			// Start x spans twice the view width, so some petals begin off screen to the right and
			// may drift in; start y spans the full height.
			petals.add(new Petal(sprite1, viewWidth * (float) Math.random() * 2, viewHeight * (float) Math.random(), dx));
		}

		for (int i = 0; i < amount; ++i) {
			float dx = (float) Math.random() * 3;
			if (dx >= 1.5) {
				dx = dx - 3;
			}
			petals.add(new Petal(sprite2, viewWidth * (float) Math.random() * 2, viewHeight * (float) Math.random(), dx));
		}

		for (int i = 0; i < amount; ++i) {
			float dx = (float) Math.random() * 3;
			if (dx >= 1.5) {
				dx = dx - 3;
			}
			petals.add(new Petal(sprite3, viewWidth * (float) Math.random() * 2, viewHeight * (float) Math.random(), dx));
		}

		for (int i = 0; i < amount; ++i) {
			float dx = (float) Math.random() * 3;
			if (dx >= 1.5) {
				dx = dx - 3;
			}
			petals.add(new Petal(sprite4, viewWidth * (float) Math.random() * 2, viewHeight * (float) Math.random(), dx));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Calling invalidate while drawing schedules the next frame, so frames keep coming only
		// while both conditions hold; after that, only resume or reset restarts them.
		if (AaMainActivity.showHeart && visible) {
			drawPetals(canvas);
			invalidate();
		}
	}

	private void drawPetals(Canvas canvas) {
		for (int i = 0; i < petals.size(); ++i) {
			// While paused, petals are still drawn where they are, so the picture freezes for the
			// second before visible turns false.
			if (animating) {
				petals.get(i).update();
			}
			// One shared matrix is reset for each petal. Scaling before translating keeps the
			// petal's position unscaled.
			matrix.reset();
			matrix.postScale(scale, scale);
			matrix.postTranslate(petals.get(i).getX(), petals.get(i).getY());
			canvas.drawBitmap(petals.get(i).getBitmap(), matrix, null);
		}
	}

	class Petal {
		float x, y;
		float dx, dy;
		Bitmap bitmap;

		Petal(Bitmap bitmap, float x, float y, float dx) {
			this.x = x;
			this.y = y;
			this.bitmap = bitmap;
			this.dx = dx;
			// dy is random in [0, speed) plus 0.8, so every petal falls at least 0.8 px per frame.
			this.dy = (float) Math.random() * AaMainActivity.speed + 0.8f;
		}

		public float getY() {
			return y;
		}

		public float getX() {
			return x;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		void update() {
			y += dy;
			x += dx;
			// once past the bottom edge, restart above the top at a new position and speed
			if (y > viewHeight) {
				// Restarting at minus the unscaled bitmap height lets the petal enter from just
				// above the top. The new x covers only one view width, unlike the first placement.
				y = -bitmap.getHeight();
				x = (float) Math.random() * viewWidth;
				dy = (float) Math.random() * AaMainActivity.speed + 0.8f;
			}
		}
	}
}
