/*
 * Runs the notes screens the way a user would: from the main screen's notes button to the list,
 * then to the editor and back. Notes are inserted straight into the provider with add; the list
 * controller is kept in a field so helpers can pause, resume and read its rows. Editors are
 * started from the intent the list last fired. Tests check saving on back, deleting after a
 * confirmation, previous/next navigation that saves first, the chosen date format, toasts, and the
 * falling-petal view that runs only while the list is shown.
 */
package com.elterio.actmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elterio.actmemo.provider.MemoProvider;
import com.elterio.actmemo.provider.MemoUris;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The notes jobs, from the main screen's notes button through the list and the editor. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/**
	 * Set by openList; every row and editor helper works on this controller.
	 */
	private ActivityController<MemoListActivityNew> list;

	/**
	 * Title and contents get the same text, and modified equals created; NoteRulesTest also uses
	 * this helper.
	 */
	static void add(String text, long created) {
		ContentValues values = new ContentValues();
		values.put("title", text);
		values.put("contents", text);
		values.put("created", created);
		values.put("modified", created);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MemoUris.CONTENT_URI, values);
	}

	private void openList() throws Exception {
		list = Screens.click(Screens.launch().get(), R.id.btn_notes, MemoListActivityNew.class);
	}

	private ListView rows() {
		return (ListView) list.get().findViewById(R.id.notes_list);
	}

	private String row(int position, int id) {
		// Builds a fresh row view for that position from the adapter, so its text reflects the
		// adapter's current data.
		View row = rows().getAdapter().getView(position, null, rows());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private ActivityController<EditorActivity> toEditor() {
		// The list is paused first, as it would be when a new screen covers it; the editor is
		// built from the intent the list fired.
		list.pause();
		return Screens.next(list.get(), EditorActivity.class);
	}

	private ActivityController<EditorActivity> edit(int position) {
		// A null view is passed; the adapter's item id for that position goes with the click.
		rows().performItemClick(null, position, rows().getAdapter().getItemId(position));
		return toEditor();
	}

	private void back(ActivityController<EditorActivity> editor) {
		// Back saves the note. The editor is then torn down and the list resumed, so the list can
		// reload its rows.
		editor.get().onBackPressed();
		editor.pause().stop().destroy();
		list.resume();
	}

	private static EditText text(ActivityController<EditorActivity> editor) {
		return (EditText) editor.get().findViewById(R.id.note_editor);
	}

	@Test
	public void newNoteIsSavedOnBackAndListed() throws Exception {
		openList();
		list.get().findViewById(R.id.btn_new_note).performClick();
		ActivityController<EditorActivity> editor = toEditor();
		assertEquals(Intent.ACTION_INSERT, editor.get().getIntent().getAction());
		assertEquals("", text(editor).getText().toString());
		text(editor).setText("Buy milk");
		back(editor);
		assertTrue(ShadowToast.showedCustomToast("Saved", R.id.tv_toast));
		assertEquals(1, rows().getAdapter().getCount());
		assertEquals("Buy milk", row(0, R.id.list_item_title));
		// The default time format is year-month-day hours:minutes.
		assertTrue(row(0, R.id.list_item_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	/** The notes provider, keeping each cursor it hands out. */
	public static class Kept extends MemoProvider {
		static final List<Cursor> cursors = new ArrayList<>();
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			Cursor c = super.query(u, p, s, a, o);
			cursors.add(c);
			return c;
		}
	}

	@Test
	public void tappedNoteOpensAndItsChangeShowsInItsRow() throws Exception {
		// Registered under the real authority, so every resolver query in this test goes through
		// Kept.
		Robolectric.buildContentProvider(Kept.class).create(MemoUris.CONTENT_URI.getAuthority());
		add("older", 1000);
		add("newer", 2000);
		openList();
		// Position 1 is "older", because the list shows the newest created note first.
		ActivityController<EditorActivity> editor = edit(1);
		assertEquals("older", text(editor).getText().toString());
		text(editor).setText("older, changed");
		back(editor);
		assertEquals("newer", row(0, R.id.list_item_title));
		assertEquals("older, changed", row(1, R.id.list_item_title));
		// More than two queries ran, and every cursor handed out was closed.
		assertTrue(Kept.cursors.size() > 2);
		for (Cursor c : Kept.cursors) {
			assertTrue(c.isClosed());
		}
	}

	@Test
	public void deleteAsksFirstAndCancelKeepsTheNote() throws Exception {
		add("to go", 1000);
		openList();
		ActivityController<EditorActivity> editor = edit(0);
		View delete = editor.get().findViewById(R.id.editor_del);
		delete.performClick();
		// The negative button cancels; idling lets the dialog's posted work run before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(editor.get().isFinishing());
		delete.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.get().isFinishing());
		assertTrue(ShadowToast.showedCustomToast("Deleted", R.id.tv_toast));
		editor.pause().stop().destroy();
		list.resume();
		assertEquals(0, rows().getAdapter().getCount());
	}

	@Test
	public void previousAndNextFollowTheListAndSaveFirst() throws Exception {
		// Created times 3000, 2000 and 1000 give the list order one, two, three, so position 0 has
		// no previous note.
		add("one", 3000);
		add("two", 2000);
		add("three", 1000);
		openList();
		ActivityController<EditorActivity> editor = edit(0);
		View previous = editor.get().findViewById(R.id.iv_prev);
		View next = editor.get().findViewById(R.id.iv_next);
		assertFalse(previous.isEnabled());
		text(editor).setText("one!");
		// Next saves "one!" before moving; row 0 after back confirms the save.
		next.performClick();
		assertEquals("two", text(editor).getText().toString());
		assertTrue(previous.isEnabled());
		next.performClick();
		assertEquals("three", text(editor).getText().toString());
		assertFalse(next.isEnabled());
		previous.performClick();
		assertEquals("two", text(editor).getText().toString());
		back(editor);
		assertEquals("one!", row(0, R.id.list_item_title));
		assertEquals("two", row(1, R.id.list_item_title));
	}

	@Test
	public void chosenDateFormatShowsAtOnceInTheRowsAndTheEditorAndAfterARestart() throws Exception {
		Calendar modified = Calendar.getInstance();
		// Set in local time, so the default row format shows 2024-03-05 14:30.
		modified.set(2024, Calendar.MARCH, 5, 14, 30);
		add("dated", modified.getTimeInMillis());
		openList();
		assertEquals("2024-03-05 14:30", row(0, R.id.list_item_time));
		list.get().findViewById(R.id.iv_date_format).performClick();
		RadioGroup formats = (RadioGroup) Screens.inWindows(R.id.date_radio_group);
		((RadioButton) formats.getChildAt(2)).performClick();
		assertEquals("05/03/2024 14:30", row(0, R.id.list_item_time));
		ActivityController<EditorActivity> editor = edit(0);
		TextView time = (TextView) editor.get().findViewById(R.id.note_editor_time);
		assertEquals("05/03/2024 14:30", time.getText().toString());
		back(editor);
		list.pause().stop().destroy();
		// Clearing the static index shows the format survives through stored state, not through
		// this field.
		MemoListActivityNew.dateFormatIndex = 0; // a restarted process starts from the default
		openList();
		assertEquals("05/03/2024 14:30", row(0, R.id.list_item_time));
	}

	@Test
	public void heartButtonShowsItsToast() throws Exception {
		openList();
		list.get().findViewById(R.id.iv_heart).performClick();
		assertTrue(ShadowToast.showedCustomToast("I missed you...", R.id.tv_toast));
	}

	private static boolean drawsSomething(View view) {
		// Any non-zero pixel, so anything not fully transparent, counts as drawn.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Native graphics mode lets the view's drawing reach real bitmap pixels.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void petalsFallWhileTheListShowsAndStopWhenItIsLeft() throws Exception {
		openList();
		View petals = list.get().findViewById(R.id.animation_view);
		assertTrue(drawsSomething(petals));
		list.pause();
		// After a pause and 1100 ms of idling, the view must draw nothing until the list resumes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(drawsSomething(petals));
		list.resume();
		assertTrue(drawsSomething(petals));
	}
}
