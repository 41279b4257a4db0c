package com.elterio.actmemo.event;

/**
 * Told by NoteManager when another note has been opened.
 */
public interface NoteChangeListener {

	/**
	 * Called once per listener for each NoteManager.open, on the thread that called open.
	 */
	void onNoteChanged(NoteEvent event);
}
