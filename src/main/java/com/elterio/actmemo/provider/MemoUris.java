package com.elterio.actmemo.provider;

import android.net.Uri;

/**
 * The notes collection of MemoProvider; one note is CONTENT_URI/_id.
 */
public final class MemoUris {

	/**
	 * The last segment must stay "notes", the path MemoProvider matches under this authority.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.elterio.actmemo.provider/notes");
}
