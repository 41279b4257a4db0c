/*
 * Turns a touch gesture into an ordered list of grid cells and draws it. onTouchEvent passes each
 * touch point, including the batched history of a move, to addCellAt, which adds a cell only when
 * the point lies in that cell's circular hit area and the cell is not yet in the pattern. The
 * listener hears the start, each added cell and the finished pattern, and every list it gets is a
 * copy. setDisplayMode only changes the line colour, and a new touch or clearPattern empties the
 * pattern and resets the mode to Right.
 */
package com.elterio.actmemo.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.elterio.actmemo.R;

import java.util.ArrayList;
import java.util.List;

/** A 3x3 grid of dots; a touch drawn across their hit areas builds a pattern. */
public class LockPatternView extends View {

	public enum DisplayMode {
		Right, Wrong
	}

	public interface PatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<PatternCell> pattern);

		void onPatternDetected(List<PatternCell> pattern);
	}

	private final List<PatternCell> pattern = new ArrayList<>();
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PatternListener listener;
	private boolean tactileFeedback;
	private boolean drawing;
	private DisplayMode displayMode = DisplayMode.Right;
	private float touchX, touchY;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint.setColor(ContextCompat.getColor(context, R.color.lock_dot));
		pathPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(PatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedback = enabled;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		displayMode = DisplayMode.Right;
		invalidate();
		if (listener != null) {
			listener.onPatternCleared();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled, the touch is not consumed and the pattern is left as it is.
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture starts over, so the old pattern is cleared and the listener told
			// before the first cell is added.
			if (!pattern.isEmpty()) {
				clearPattern();
			}
			drawing = true;
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move event can batch several points, and walking them first keeps a fast stroke
			// from skipping cells it crossed; after an up or cancel, drawing is false, so stray
			// moves add nothing.
			for (int i = 0; drawing && i < event.getHistorySize(); i++) {
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			if (drawing) {
				addCellAt(touchX, touchY);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only a gesture that began with a down and hit at least one cell is reported, so a
			// tap between dots reports nothing.
			boolean detected = drawing && !pattern.isEmpty();
			drawing = false;
			if (detected && listener != null) {
				listener.onPatternDetected(new ArrayList<>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			clearPattern();
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	// adds the cell whose hit area (a circle a third of the cell wide) holds the point, once
	private void addCellAt(float x, float y) {
		// For a 300 x 300 view each cell is 100 px and the hit radius is about 33 px. The point
		// (160, 40) is in row 0, column 1, 10 px from that cell's centre (150, 50) on each axis,
		// inside the circle, so cell (0, 1) is added.
		float w = getWidth() / 3f, h = getHeight() / 3f, r = Math.min(w, h) / 3;
		int row = (int) (y / h), column = (int) (x / w);
		float dx = x - (column + .5f) * w, dy = y - (row + .5f) * h;
		if (row < 0 || row > 2 || column < 0 || column > 2 || dx * dx + dy * dy > r * r || isDrawn(row, column)) {
			return;
		}
		// onPatternStart fires on the first cell added, not on touch down.
		if (pattern.isEmpty() && listener != null) {
			listener.onPatternStart();
		}
		pattern.add(new PatternCell(row, column));
		if (tactileFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (listener != null) {
			listener.onPatternCellAdded(new ArrayList<>(pattern));
		}
	}

	private boolean isDrawn(int row, int column) {
		for (PatternCell cell : pattern) {
			if (cell.row == row && cell.column == column) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / 3f, h = getHeight() / 3f;
		pathPaint.setColor(ContextCompat.getColor(getContext(),
				displayMode == DisplayMode.Wrong ? R.color.lock_wrong : R.color.lock_right));
		for (int i = 1; i < pattern.size(); i++) {
			PatternCell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine((a.column + .5f) * w, (a.row + .5f) * h, (b.column + .5f) * w, (b.row + .5f) * h, pathPaint);
		}
		if (drawing && !pattern.isEmpty()) {
			PatternCell last = pattern.get(pattern.size() - 1);
			canvas.drawLine((last.column + .5f) * w, (last.row + .5f) * h, touchX, touchY, pathPaint);
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				// The dot radius is an eighth of the smaller cell side, under the hit radius of a
				// third, so the touch area reaches past the dot.
				canvas.drawCircle((column + .5f) * w, (row + .5f) * h, Math.min(w, h) / 8,
						isDrawn(row, column) ? pathPaint : dotPaint);
			}
		}
	}
}
