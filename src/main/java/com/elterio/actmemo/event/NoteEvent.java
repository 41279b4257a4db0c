package com.elterio.actmemo.event;

import java.util.EventObject;

/**
 * A note change; the source is the NoteManager that opened the note.
 */
public class NoteEvent extends EventObject {

	/**
	 * Carries only the source; read the new note from NoteManager. EventObject rejects a null
	 * source.
	 */
	public NoteEvent(Object source) {
		super(source);
	}
}
