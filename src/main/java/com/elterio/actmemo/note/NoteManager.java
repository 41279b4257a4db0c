package com.elterio.actmemo.note;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.elterio.actmemo.App;
import com.elterio.actmemo.MemoListActivityNew;
import com.elterio.actmemo.event.NoteChangeListener;
import com.elterio.actmemo.event.NoteEvent;
import com.elterio.actmemo.provider.MemoUris;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the note being edited and the list the editor moves through. The list is the whole
 * collection in the provider's order (newest created first); the position of the edited note in it
 * is App.getNotePosition(), -1 for a new note.
 */
public class NoteManager {

	/** Indexed by MemoListActivityNew.dateFormatIndex, as the date popup lists them. */
	private static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm", "MM/dd/yyyy HH:mm", "dd/MM/yyyy HH:mm" };

	private static NoteManager instance;

	/**
	 * One listener per key; adding under a used key replaces the earlier one.
	 */
	private final Map<String, NoteChangeListener> listeners = new LinkedHashMap<String, NoteChangeListener>();
	private Uri currentUri = MemoUris.CONTENT_URI;
	private String currentContents = "";
	private String currentTime = "";

	public static synchronized NoteManager getInstance() {
		if (instance == null) {
			instance = new NoteManager();
		}
		return instance;
	}

	public void init() {
		setUri(MemoUris.CONTENT_URI);
	}

	/**
	 * On one note, its contents and modified time become current; on the collection, the
	 * contents are empty and the time is now.
	 */
	public void setUri(Uri uri) {
		currentUri = uri;
		currentContents = "";
		currentTime = formatTime(System.currentTimeMillis());
		// The collection URI has no single note to read, so contents stay empty and the time is
		// now.
		if (!MemoUris.CONTENT_URI.equals(uri)) {
			Cursor cursor = App.getResolver().query(uri, new String[] { "contents", "modified" }, null, null, null);
			// An id with no row keeps those defaults. A null contents column reads as empty.
			if (cursor.moveToFirst()) {
				currentContents = cursor.isNull(0) ? "" : cursor.getString(0);
				currentTime = formatTime(cursor.getLong(1));
			}
			cursor.close();
		}
	}

	public Uri getCurrentUri() {
		return currentUri;
	}

	/** The whole list: _id, title and time (the modified time in the chosen date format). */
	public Cursor getNotesCursor() {
		// Rows keep the provider's default order, newest created first, so cursor positions match
		// App.getNotePosition().
		MatrixCursor notes = new MatrixCursor(new String[] { "_id", "title", "time" });
		Cursor cursor = App.getResolver().query(MemoUris.CONTENT_URI, new String[] { "_id", "title", "modified" }, null, null, null);
		while (cursor.moveToNext()) {
			notes.addRow(new Object[] { cursor.getLong(0), cursor.getString(1), formatTime(cursor.getLong(2)) });
		}
		cursor.close();
		return notes;
	}

	/** A new note has no place in the list, so there is no previous or next one. */
	public void prepareNewNote() {
		App.setNotePosition(-1);
	}

	public boolean hasPrevious() {
		// -1, a new note, gives false.
		return App.getNotePosition() > 0;
	}

	public boolean hasNext() {
		int position = App.getNotePosition();
		Cursor notes = getNotesCursor();
		// Each call queries the whole collection. With 5 notes, position 3 has a next and position
		// 4 does not.
		boolean next = position >= 0 && position < notes.getCount() - 1;
		notes.close();
		return next;
	}

	public String getCurrentContents() {
		return currentContents;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	/** The id of the note at the current position, or null when there is none. */
	public Integer getCurrentId() {
		Cursor notes = getNotesCursor();
		// An out-of-range position, including -1, gives null because moveToPosition returns false.
		Integer id = notes.moveToPosition(App.getNotePosition()) ? Integer.valueOf(notes.getInt(0)) : null;
		notes.close();
		return id;
	}

	/** Makes the note current and tells each listener once. */
	public void open(Uri uri) {
		setUri(uri);
		// The set tells a listener that is stored under several keys only once. Iterating a copy
		// lets listeners add or remove themselves during the call.
		for (NoteChangeListener listener : new LinkedHashSet<NoteChangeListener>(listeners.values())) {
			listener.onNoteChanged(new NoteEvent(this));
		}
	}

	public void addListener(String key, NoteChangeListener listener) {
		listeners.put(key, listener);
	}

	public void removeListener(String key, NoteChangeListener listener) {
		// Removal goes by key only; the listener argument is not compared.
		listeners.remove(key);
	}

	private static String formatTime(long millis) {
		// dateFormatIndex must be 0 to 2, or this throws ArrayIndexOutOfBoundsException. A later
		// change of format does not update currentTime.
		String format = DATE_FORMATS[MemoListActivityNew.dateFormatIndex];
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
	}
}
