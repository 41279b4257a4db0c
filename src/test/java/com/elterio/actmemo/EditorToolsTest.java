/*
 * Drives the note editor's toolbar and swipe handling against two notes inserted through the
 * content provider before each test. openEditor opens the list, taps its first row and builds the
 * editor from the intent that the tap started. Many tests call it a second time to show that a
 * setting stored in AppSettings carries over into a new editor. Helpers fake touch gestures, open
 * popups by clicking their anchor, and read the editor's text or background width. Each step idles
 * the main looper so posted work runs before the checks.
 */
package com.elterio.actmemo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elterio.actmemo.provider.MemoUris;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
	/**
	 * Lets tests preset a value, such as the bitmap path, or check one the editor stored, such as
	 * the skin.
	 */
	private final AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());

	@Before
	public void addNotes() {
		for (String text : new String[] { "older", "newer" }) {
			ContentValues values = new ContentValues();
			values.put("title", text);
			values.put("contents", text);
			values.put("created", text.length());
			RuntimeEnvironment.getApplication().getContentResolver().insert(MemoUris.CONTENT_URI, values);
		}
	}

	private static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** Opens the list and taps its first row ("newer"); the editor it starts is returned. */
	private static Activity openEditor() {
		Activity list = Screens.click(Screens.launch().get(), R.id.btn_notes, MemoListActivityNew.class).get();
		ListView rows = list.findViewById(R.id.notes_list);
		// Passes the adapter's row id, which is what the editor uses to open that note.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, rows.getAdapter().getItemId(0));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
		idle();
		return editor;
	}

	private static String text(Activity editor) {
		return ((EditText) editor.findViewById(R.id.note_editor)).getText().toString();
	}

	private static void fling(Activity editor, float fromX, float toX) {
		View scroll = editor.findViewById(R.id.scroll_view);
		// Three events 40 ms apart at a fixed y of 50; the midpoint move gives the gesture a speed
		// as well as a distance.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, toX, 50, 0));
		idle();
	}

	/** Clicks the view, idles, and returns the content of the popup it opened. */
	private static ViewGroup popup(View anchor) {
		anchor.performClick();
		idle();
		return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void flingLongerThanSwipeWidthMovesBetweenNotes() {
		Activity editor = openEditor();
		assertEquals("newer", text(editor));
		// A 250-pixel leftward fling stays on the note, while the 290-pixel one below moves to the
		// older note, so the default swipe width lies between the two.
		fling(editor, 300, 50);
		assertEquals("newer", text(editor));
		fling(editor, 300, 10);
		assertEquals("older", text(editor));
		// The last note has no next one, so its next button is disabled.
		assertFalse(editor.findViewById(R.id.iv_next).isEnabled());
		// A rightward fling goes back to the newer note.
		fling(editor, 10, 300);
		assertEquals("newer", text(editor));
	}

	@Test
	public void swipePopupSetsAndKeepsWidth() {
		Activity editor = openEditor();
		ViewGroup radios = popup(editor.findViewById(R.id.iv_swipe));
		// The second width option is checked by default.
		assertTrue(((RadioButton) radios.getChildAt(1)).isChecked());
		radios.getChildAt(0).performClick();
		// Choosing an option also dismisses the popup.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// With the first option chosen, a 240-pixel fling is enough to change notes.
		fling(editor, 250, 10);
		assertEquals("older", text(editor));
		// A new editor keeps the chosen width.
		editor = openEditor();
		fling(editor, 250, 10);
		assertEquals("older", text(editor));
		assertTrue(((RadioButton) popup(editor.findViewById(R.id.iv_swipe)).getChildAt(0)).isChecked());
	}

	@Test
	public void backgroundGridChangesAndKeepsSkin() throws Exception {
		// A 5x7 image, so a background width of 5 shows that this file is in use rather than the
		// bundled one.
		File portrait = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.png");
		try (FileOutputStream out = new FileOutputStream(portrait)) {
			Bitmap.createBitmap(5, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		settings.setBitmapPath(portrait.getPath());
		Activity editor = openEditor();
		assertEquals(5, backgroundWidth(editor));
		// Grid item 1 selects the bundled portrait background, stored as skin 1.
		pick(popup(editor.findViewById(R.id.note_editor_bg_change)), 1);
		assertEquals(1, settings.getSkin());
		int bundled = BitmapFactory.decodeResource(editor.getResources(), R.drawable.aa_logo_bg_port).getWidth();
		assertEquals(bundled, backgroundWidth(editor));
		editor = openEditor();
		assertEquals(bundled, backgroundWidth(editor));
		// Grid item 0 goes back to the custom image and stores skin 0.
		pick(popup(editor.findViewById(R.id.note_editor_bg_change)), 0);
		assertEquals(5, backgroundWidth(editor));
		assertEquals(0, settings.getSkin());
	}

	/** Taps grid item i the way the grid reports a touch on it. */
	private static void pick(ViewGroup grid, int i) {
		((GridView) grid).performItemClick(grid.getChildAt(i), i, i);
	}

	private static int backgroundWidth(Activity editor) {
		View main = editor.findViewById(R.id.editor_layout_mainview);
		return ((BitmapDrawable) main.getBackground()).getBitmap().getWidth();
	}

	@Test
	public void menuSizeSetsAndKeepsTextSize() {
		Activity editor = openEditor();
		popup(editor.findViewById(R.id.iv_menu)).getChildAt(0).performClick();
		idle();
		ViewGroup bar = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((SeekBar) bar.findViewById(R.id.seekbar)).setProgress(25);
		// Progress 25 shows as 35, so the shown size is the progress plus 10; the editor applies
		// that number in sp.
		assertEquals("35", ((TextView) bar.findViewById(R.id.seek_value)).getText().toString());
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 35, editor.getResources().getDisplayMetrics());
		assertEquals(px, ((TextView) editor.findViewById(R.id.note_editor)).getTextSize(), 0.01);
		assertEquals(px, ((TextView) openEditor().findViewById(R.id.note_editor)).getTextSize(), 0.01);
	}

	@Test
	public void menuColorPickSetsAndKeepsTextColor() {
		Activity editor = openEditor();
		popup(editor.findViewById(R.id.iv_menu)).getChildAt(1).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Point real = new Point();
		editor.getWindowManager().getDefaultDisplay().getRealSize(real);
		// The dialog is 70 percent of the display's real width, cut to an int: a real width of
		// 1000 gives 700.
		assertEquals((int) (real.x * 0.7), dialog.getWindow().getAttributes().width);
		View field = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// A tap at the left edge, halfway down the picker field, picks red and closes the dialog.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, field.getHeight() / 2f, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, field.getHeight() / 2f, 0));
		assertFalse(dialog.isShowing());
		for (Activity a : new Activity[] { editor, openEditor() }) {
			// The chosen color applies to both the note text and its time, in this editor and in a
			// newly opened one.
			assertEquals(Color.RED, ((TextView) a.findViewById(R.id.note_editor)).getCurrentTextColor());
			assertEquals(Color.RED, ((TextView) a.findViewById(R.id.note_editor_time)).getCurrentTextColor());
		}
	}

	@Test
	public void pushTextKeepsTheCallersListsWhenGivenOneAgain() {
		PushTextView view = new PushTextView(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
		// Two separate caller lists, so the test can show the view changes neither.
		ArrayList<String> old = new ArrayList<String>(List.of("old")), texts = new ArrayList<String>(List.of("a", "b"));
		view.setTextList(old);
		// Giving the same list a second time must not clear or alter it.
		view.setTextList(texts);
		view.setTextList(texts);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5600)); // shows "a", then "b"
		assertEquals(List.of("old"), old);
		assertEquals(List.of("a", "b"), texts);
	}

	@Test
	public void shareSendsNoteTextThroughChooser() {
		Activity editor = openEditor();
		editor.findViewById(R.id.iv_share).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Share wraps a plain-text send intent in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("newer", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
