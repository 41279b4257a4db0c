/*
 * Serves the notes table through content URIs: the collection URI addresses all rows, and one
 * ending in a numeric id addresses the row with that _id. Each query, update and delete sends its
 * URI through match, where and args, which add an _id = ? clause and the id argument for a single
 * note; an unknown URI throws IllegalArgumentException. Each update and delete, and each
 * successful insert, notifies observers of the collection URI.
 */
package com.elterio.actmemo.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The notes, kept in SQLite: MemoUris.CONTENT_URI is the collection, newest created first, and
 * CONTENT_URI/_id is one note.
 */
public class MemoProvider extends ContentProvider {

	private static final String TABLE = "notes";
	private static final int NOTES = 1;
	private static final int NOTE_ID = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// # matches digits only, so a path such as notes/abc matches nothing and is rejected by
		// match.
		MATCHER.addURI(MemoUris.CONTENT_URI.getAuthority(), TABLE, NOTES);
		MATCHER.addURI(MemoUris.CONTENT_URI.getAuthority(), TABLE + "/#", NOTE_ID);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "memo.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
						+ "contents TEXT, modified INTEGER, created INTEGER, time TEXT, bgid INTEGER DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		boolean one = match(uri) == NOTE_ID;
		Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder != null || one ? sortOrder : "created DESC, _id DESC");
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (match(uri) != NOTES) {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		// The defaults below go into a copy, so the caller's values are left unchanged; null
		// values still make a row.
		ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
		long now = System.currentTimeMillis();
		// Both times default to the same now, so a new note sorts first in the default order.
		if (!row.containsKey("created")) {
			row.put("created", now);
		}
		if (!row.containsKey("modified")) {
			row.put("modified", now);
		}
		long id = helper.getWritableDatabase().insert(TABLE, null, row);
		// A failed insert returns null and sends no notification.
		if (id < 0) {
			return null;
		}
		notifyChange();
		return ContentUris.withAppendedId(MemoUris.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
		notifyChange();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection), args(uri, selectionArgs));
		notifyChange();
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// match throws on an unknown URI, so only the single-note pattern reaches the item type.
		return match(uri) == NOTES ? "vnd.android.cursor.dir/vnd.elterio.note" : "vnd.android.cursor.item/vnd.elterio.note";
	}

	private int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return match;
	}

	private String where(Uri uri, String selection) {
		// For CONTENT_URI/7 with selection title = ? and args [x], the clause becomes (title = ?)
		// AND (_id = ?) and args builds [x, 7].
		return match(uri) == NOTE_ID ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
	}

	private String[] args(Uri uri, String[] selectionArgs) {
		if (match(uri) != NOTE_ID) {
			return selectionArgs;
		}
		return DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(MemoUris.CONTENT_URI, null);
	}
}
