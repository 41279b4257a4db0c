/*
 * Hosts an EditorView and turns its callbacks into note commands that run through the shared
 * TaskExecutor. The intent action decides whether saving inserts or updates, and whether delete
 * removes anything. The falling animation pauses in onPause and resumes on a later onResume.
 * Pressing back saves first if the text was changed.
 */
package com.elterio.actmemo;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.elterio.actmemo.command.DeleteNoteCommand;
import com.elterio.actmemo.command.InsertNoteCommand;
import com.elterio.actmemo.command.NextNoteCommand;
import com.elterio.actmemo.command.PreviousNoteCommand;
import com.elterio.actmemo.command.UpdateNoteCommand;
import com.elterio.actmemo.command.UriCommand;
import com.elterio.actmemo.executor.TaskExecutor;
import com.elterio.actmemo.note.NoteManager;
import com.elterio.actmemo.views.EditorView;

public class EditorActivity extends AppCompatActivity {
	private static final String TAG = EditorActivity.class.getSimpleName();

	NoteManager noteStore = null;
	EditorView editorView = null;
	TaskExecutor taskExecutor = null;
	/**
	 * Becomes true at the first pause, so resume is called only on onResume calls after that, not
	 * the one that follows creation.
	 */
	private boolean wasPaused = false;
	private ToastHelper messageHelper;
	private AnimationView animationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		noteStore = NoteManager.getInstance();
		editorView = (EditorView) View.inflate(this, R.layout.activity_editor_new, null);

		editorView.setViewListener(editorListener);
		setContentView(editorView);
		animationView = (AnimationView) editorView.findViewById(R.id.animation_view);

		taskExecutor = TaskExecutor.getInstance();

		messageHelper = new ToastHelper(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wasPaused) {
			animationView.resume();
		}

		// Registers this activity as the app context, so commands built with App.getAppContext
		// receive it.
		App.setAppContext(this);
	}

	@Override
	protected void onPause() {
		animationView.pause();
		wasPaused = true;

		super.onPause();
	}

	private EditorView.EditorListener editorListener = new EditorView.EditorListener() {

		@Override
		public void save() {
			String contents = editorView.getContents();
			
			ContentValues values = new ContentValues();
			long timeInMillis = System.currentTimeMillis();
			// Contents longer than 60 characters give a title of their first 61. For example, a
			// 100-character note gets a 61-character title.
			String shortTxt = contents.length() > 60 ? contents.substring(0, 61) : contents;
			values.put("modified", timeInMillis);
			values.put("title", shortTxt);
			values.put("contents", contents);
			
			String action = getIntent().getAction();
			UriCommand command = null;
			// ACTION_INSERT adds a note at the current uri, and ACTION_EDIT updates the note at
			// that uri.
			if (Intent.ACTION_INSERT.equals(action)) {
				command = new InsertNoteCommand(noteStore.getCurrentUri(), values);
			} else if (Intent.ACTION_EDIT.equals(action)) {
				command = new UpdateNoteCommand(noteStore.getCurrentUri(), values);
			}
			
			
			// The command is queued first, then the executor is told to run its tasks.
			taskExecutor.addTask(command);
			taskExecutor.execute();
			messageHelper.showLayoutToast("Saved");
		}

		@Override
		public void onPrevious() {
			PreviousNoteCommand command = new PreviousNoteCommand(App.getAppContext(), noteStore);
			taskExecutor.addTask(command);
			taskExecutor.execute();

		}

		@Override
		public void onNext() {
			NextNoteCommand command = new NextNoteCommand(App.getAppContext(), noteStore);
			taskExecutor.addTask(command);
			taskExecutor.execute();

		}

		@Override
		public void onDelete() {
			String action = getIntent().getAction();
			// Only a note opened for editing is deleted; for a new note nothing is removed, but
			// the toast and finish still happen.
			if (action.equals(Intent.ACTION_EDIT)) {
				DeleteNoteCommand command = new DeleteNoteCommand(getContentResolver(), noteStore.getCurrentUri());
				taskExecutor.addTask(command);
				taskExecutor.execute();
			}
			messageHelper.showLayoutToast("Deleted");
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		}

		@Override
		public void onBackgroundChange(View view) {
			editorView.getColorGrid().selectColor(view);
		}

		@Override
		public void onSwipeDone() {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			Log.d(TAG, "==========keyboard====== ");
		}

	};

	@Override
	public void onBackPressed() {
		// Saving only when modified leaves the modified time of unchanged notes alone.
		if (editorView.getTextModify()) {
			editorListener.save();
		}
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the listeners that EditorView registered.
		editorView.unregisterListeners();
	}
}
