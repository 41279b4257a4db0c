/*
 * Drives the digital and pattern lock screens under Robolectric, both the screens that set a lock
 * and the ones that check it. Each test stores passwords or hashes through AppSettings and opens a
 * screen through Screens from the launcher. It then clicks keys or sends synthetic touch drags and
 * checks prompt texts, indicator dots, shake animations, stored values and whether the activity
 * finishes. The paused main looper is advanced by hand with idle, so the 200 ms verifier and the 1
 * s error display run at known points.
 */
package com.elterio.actmemo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.elterio.actmemo.lock.PasswordHasher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

	private static AppSettings prefs() {
		// A fresh AppSettings over the application each call, so tests read back exactly what the
		// activities wrote.
		return new AppSettings(RuntimeEnvironment.getApplication());
	}

	// a set screen opened from the main screen's button, or the lock screen the launcher opens
	private static <T extends Activity> T open(int button, Class<T> type) throws Exception {
		Activity main = Screens.launch().get();
		// Button 0 means no click: the launched activity itself started the lock screen, so its
		// next started activity is taken.
		return (button == 0 ? Screens.next(main, type) : Screens.click(main, button, type)).get();
	}

	private static void idle(long ms) {
		// Runs every main-looper task that falls due within the next ms milliseconds.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// digits, '<' = delete key, 'x' = exit key; then the 200 ms verifier runs
	private static void keys(Activity a, String keys) {
		for (char c : keys.toCharArray()) {
			String key = c == '<' ? "del" : c == 'x' ? "exit" : String.valueOf(c);
			// Key views are looked up by resource name, so '<' finds fbv_del, 'x' finds fbv_exit
			// and '7' finds fbv_7.
			a.findViewById(a.getResources().getIdentifier("fbv_" + key, "id", a.getPackageName())).performClick();
		}
		idle(200);
	}

	// filled dots, or red dots when error is true
	private static int dots(Activity a, boolean error) {
		ViewGroup indicator = a.findViewById(R.id.edi_indicator);
		int n = 0;
		for (int i = 0; i < indicator.getChildCount(); i++) {
			View dot = indicator.getChildAt(i);
			// Activated marks a red error dot and selected marks a filled one; the count covers
			// every child of the indicator.
			n += (error ? dot.isActivated() : dot.isSelected()) ? 1 : 0;
		}
		return n;
	}

	// drags a finger through the cells named by PatternCodec characters (idling would play the 1 s shake out)
	private static void draw(Activity a, String cells) {
		View v = a.findViewById(R.id.lpv_lockview);
		// The view is split into a 3x3 grid; each touch lands at the centre of one cell.
		float w = v.getWidth() / 3f, h = v.getHeight() / 3f;
		for (int i = 0; i <= cells.length(); i++) {
			// The loop runs length+1 times, and the last pass reuses the final cell for ACTION_UP;
			// "012" gives DOWN on 0, MOVE on 1, MOVE on 2 and UP on 2. Cell k sits at column k%3
			// and row k/3, so '5' is column 2, row 1.
			int k = cells.charAt(Math.min(i, cells.length() - 1)) - '0';
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event time i rises with each step, so events arrive in order.
			v.dispatchTouchEvent(MotionEvent.obtain(0, i, action, (k % 3 + .5f) * w, (k / 3 + .5f) * h, 0));
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertUnlocked(Activity a) {
		assertTrue(a.isFinishing());
		// Screens.next also asserts that the finishing lock screen started the main activity.
		Screens.next(a, AaMainActivity.class);
	}

	private static void assertShake(View v) {
		Animation shake = v.getAnimation();
		assertTrue(shake instanceof TranslateAnimation);
		// The shake is a TranslateAnimation that lasts exactly 1000 ms.
		assertEquals(1000, shake.getDuration());
	}

	@Test
	public void setDigital() throws Exception {
		// A stored pattern hash must be cleared once a digital lock is set.
		prefs().setPatternPassword("old");
		DigitalSetActivity a = open(R.id.btn_digital, DigitalSetActivity.class);
		View done = a.findViewById(R.id.btn_done);
		// The first four digits only ask for a repeat, and the dots empty again.
		keys(a, "1234");
		assertEquals(a.getString(R.string.try_again), text(a, R.id.tv_enter_digital));
		assertEquals(0, dots(a, false));
		// A confirmation that differs turns all four dots red; after 1000 ms the prompt goes back
		// to try_again.
		keys(a, "1235");
		assertEquals(a.getString(R.string.password_wrong_digit), text(a, R.id.tv_enter_digital));
		assertEquals(4, dots(a, true));
		idle(1000);
		assertEquals(a.getString(R.string.try_again), text(a, R.id.tv_enter_digital));
		assertFalse(done.isEnabled());
		// The '<' removes the 9, so the entry is 1234 and matches the first one; done is enabled
		// and the keys are then disabled.
		keys(a, "129<34");
		assertTrue(done.isEnabled());
		assertFalse(a.findViewById(R.id.fbv_1).isEnabled());
		done.performClick();
		// Only the hash of the code is stored, never the digits themselves.
		assertEquals(PasswordHasher.hash("1234"), prefs().getDigitalPassword());
		assertEquals("digital", prefs().getLockerType());
		assertNull(prefs().getPatternPassword());
		assertEquals(a.getString(R.string.pass_set_success),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void resetAndExitDigital() throws Exception {
		DigitalSetActivity a = open(R.id.btn_digital, DigitalSetActivity.class);
		keys(a, "1234");
		// Reset drops the first entry, so the prompt asks for a new code again.
		a.findViewById(R.id.btn_reset).performClick();
		assertEquals(a.getString(R.string.enter_digital_password), text(a, R.id.tv_enter_digital));
		keys(a, "5678");
		keys(a, "5678");
		assertTrue(a.findViewById(R.id.btn_done).isEnabled());
		// The exit key finishes the screen without saving anything.
		keys(a, "x");
		assertTrue(a.isFinishing());
		assertNull(prefs().getDigitalPassword());
	}

	@Test
	public void unlockDigital() throws Exception {
		prefs().setDigitalPassword(PasswordHasher.hash("2580"));
		prefs().setLockerType("digital");
		LockDigitalActivity a = open(0, LockDigitalActivity.class);
		// A wrong code turns all four dots red; the next key clears the red and starts a fresh
		// entry with one filled dot.
		keys(a, "1111");
		assertEquals(4, dots(a, true));
		keys(a, "2");
		assertEquals(1, dots(a, false));
		assertEquals(0, dots(a, true));
		keys(a, "580");
		assertUnlocked(a);
		// no code built into the app opens the lock
		LockDigitalActivity b = open(0, LockDigitalActivity.class);
		keys(b, "7294");
		assertEquals(4, dots(b, true));
		assertFalse(b.isFinishing());
	}

	@Test
	public void setPattern() throws Exception {
		prefs().setDigitalPassword("old");
		PatternSetActivity a = open(R.id.btn_pattern, PatternSetActivity.class);
		View done = a.findViewById(R.id.btn_done);
		// The first drag records 0125; the mismatching 0123 then shows the error and shakes the
		// prompt.
		draw(a, "0125");
		assertEquals(a.getString(R.string.try_again), text(a, R.id.tv_draw_pattern));
		draw(a, "0123");
		assertEquals(a.getString(R.string.password_wrong), text(a, R.id.tv_draw_pattern));
		assertShake(a.findViewById(R.id.tv_draw_pattern));
		idle(1000);
		assertEquals(a.getString(R.string.try_again), text(a, R.id.tv_draw_pattern));
		assertFalse(done.isEnabled());
		draw(a, "0125");
		assertTrue(done.isEnabled());
		// A drag after confirmation only blanks the prompt; the hash saved below is still the one
		// for 0125.
		draw(a, "0123");
		assertEquals("", text(a, R.id.tv_draw_pattern));
		done.performClick();
		assertEquals(PasswordHasher.hash("0125"), prefs().getPatternPassword());
		assertEquals("pattern", prefs().getLockerType());
		assertNull(prefs().getDigitalPassword());
		assertTrue(a.isFinishing());
	}

	// circles the pattern view draws in the Wrong colour
	private static int wrongCells(Activity a) {
		View v = a.findViewById(R.id.lpv_lockview);
		// The view draws into an off-screen canvas whose shadow records each circle with its
		// paint; circles painted in lock_wrong are counted.
		Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		int n = 0;
		for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
			n += drawn.getDrawnCircle(i).paint.getColor() == a.getColor(R.color.lock_wrong) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void unlockPattern() throws Exception {
		prefs().setPatternPassword(PasswordHasher.hash("0367"));
		prefs().setLockerType("pattern");
		LockPatternActivity a = open(0, LockPatternActivity.class);
		// The wrong three-cell pattern leaves exactly three circles in the wrong colour.
		draw(a, "012");
		assertEquals(3, wrongCells(a));
		assertEquals(a.getString(R.string.password_wrong), text(a, R.id.tv_draw_pattern));
		assertShake(a.findViewById(R.id.tv_draw_pattern));
		idle(1000);
		// Once the 1 s error display ends, no circle is drawn in the wrong colour.
		assertEquals(0, wrongCells(a));
		assertEquals("", text(a, R.id.tv_draw_pattern));
		draw(a, "0367");
		assertUnlocked(a);
		LockPatternActivity b = open(0, LockPatternActivity.class);
		// This is the same sequence LockCodecTest encodes, and it is not the stored pattern, so
		// the screen stays open.
		draw(b, "0125876");
		assertEquals(b.getString(R.string.password_wrong), text(b, R.id.tv_draw_pattern));
		assertFalse(b.isFinishing());
	}
}
