/*
 * Holds process-wide static state: the app context, one shared CommandHistory and a note position
 * that starts at -1. onCreate stores the context and posts NoteManager initialisation to the main
 * thread. getResolver depends on onCreate having stored a context first.
 */
package com.elterio.actmemo;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import com.elterio.actmemo.command.CommandHistory;
import com.elterio.actmemo.note.NoteManager;

public class App extends Application {

	private static Context appContext = null;
	private static CommandHistory commandHistory = new CommandHistory();
	private static int notePosition = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// Posting delays init until the main looper handles the message, which happens after
		// onCreate returns.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				NoteManager.getInstance().init();
			}
		});
		
	}

	public static ContentResolver getResolver() {
		return appContext.getContentResolver();
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Replaces the stored context. EditorActivity passes itself here in onResume, so getAppContext
	 * may return an activity.
	 */
	public static void setAppContext(Context appContext) {
		App.appContext = appContext;
	}

	public static int getNotePosition() {
		return notePosition;
	}

	public static void setNotePosition(int notePosition) {
		App.notePosition = notePosition;
	}
	
	public static CommandHistory getCommandHistory(){
		return commandHistory;
	}
}
