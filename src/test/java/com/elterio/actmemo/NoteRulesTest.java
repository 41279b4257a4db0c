/*
 * Checks, through the application's ContentResolver, the rules the notes screens rely on. The
 * provider lists notes newest-created first, narrows an item URI further by any selection, and
 * rejects inserts on a single-note URI. NoteManager, reached through its singleton, takes the
 * current note from App's note position: it gives neighbours and ids within the list bounds and
 * null past the end. Opening a note makes it current and notifies registered listeners.
 */
package com.elterio.actmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.elterio.actmemo.note.NoteManager;
import com.elterio.actmemo.provider.MemoUris;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider's and NoteManager's rules that the notes jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class NoteRulesTest {

	/**
	 * Resolves against the Robolectric application, so the manifest's provider serves every call.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Queries only the title column, reads every row in cursor order, and closes the cursor before
	 * returning.
	 */
	private List<String> titles(Uri uri, String selection, String... args) {
		List<String> titles = new ArrayList<String>();
		Cursor cursor = resolver.query(uri, new String[] { "title" }, selection, args, null);
		while (cursor.moveToNext()) {
			titles.add(cursor.getString(0));
		}
		cursor.close();
		return titles;
	}

	@Test
	public void providerListsNewestCreatedFirstAndWorksOnOneNoteById() {
		NotesTest.add("a", 1000);
		NotesTest.add("b", 2000);
		ContentValues values = new ContentValues();
		values.put("title", "c");
		// This note gets no created value, yet it is expected before b (2000) and a (1000).
		Uri c = resolver.insert(MemoUris.CONTENT_URI, values);
		assertEquals(List.of("c", "b", "a"), titles(MemoUris.CONTENT_URI, null));
		// Id 1 is a, the first row inserted; a selection that does not match it gives an empty
		// list even on its own URI.
		Uri a = ContentUris.withAppendedId(MemoUris.CONTENT_URI, 1);
		assertEquals(List.of("a"), titles(a, "title = ?", "a"));
		assertEquals(List.of(), titles(a, "title = ?", "b"));
		values.put("title", "c2");
		assertEquals(1, resolver.update(c, values, null, null));
		assertEquals(1, resolver.delete(a, null, null));
		assertEquals(List.of("c2", "b"), titles(MemoUris.CONTENT_URI, null));
		// Inserting on a single-note URI must throw IllegalArgumentException.
		try {
			resolver.insert(c, values);
			fail("insert into one note");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void positionBoundsDecideNeighboursAndIds() {
		NotesTest.add("old", 1000);
		NotesTest.add("new", 2000);
		NoteManager notes = NoteManager.getInstance();
		// Position 0 is the newest note, "new", whose id is 2; position 2 is past the end of the
		// two-note list, so there is no id.
		App.setNotePosition(0);
		assertFalse(notes.hasPrevious());
		assertTrue(notes.hasNext());
		assertEquals(Integer.valueOf(2), notes.getCurrentId());
		App.setNotePosition(1);
		assertTrue(notes.hasPrevious());
		assertFalse(notes.hasNext());
		App.setNotePosition(2);
		assertNull(notes.getCurrentId());
		// A new note has no neighbours and no id.
		notes.prepareNewNote();
		assertFalse(notes.hasPrevious());
		assertFalse(notes.hasNext());
		assertNull(notes.getCurrentId());
	}

	@Test
	public void openMakesTheNoteCurrentAndTellsEachListenerOnce() {
		NotesTest.add("first text", 1000);
		NoteManager notes = NoteManager.getInstance();
		// A one-element array lets the lambda count its calls.
		int[] calls = { 0 };
		com.elterio.actmemo.event.NoteChangeListener listener = event -> calls[0]++;
		notes.addListener("ViewForward", listener);
		notes.addListener("ViewNew", listener);
		// The same listener is registered under two names but is called only once.
		notes.open(ContentUris.withAppendedId(MemoUris.CONTENT_URI, 1));
		assertEquals(1, calls[0]);
		assertEquals("first text", notes.getCurrentContents());
		notes.removeListener("ViewForward", listener);
		notes.removeListener("ViewNew", listener);
		// With both listeners removed, opening the collection URI notifies nobody and leaves empty
		// contents.
		notes.open(MemoUris.CONTENT_URI);
		assertEquals(1, calls[0]);
		assertEquals("", notes.getCurrentContents());
	}
}
