/*
 * Base for commands that move between notes. isUndoable returns false, so CommandHistory never
 * pushes them on its undo stack. openNote appends the navigator's current id to the data URI of
 * the activity's intent and asks the navigator to open the resulting URI.
 */
package com.elterio.actmemo.command;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.elterio.actmemo.note.NoteManager;

/**
 * Abstract base class for cycle through notes. This is a command but, it won't
 * be undoable.
 * 
 */
public abstract class NoteNavigationCommand extends UriCommand 
{
    private String tag;

    private NoteManager navigator = null;

    private Context context = null;

    public NoteNavigationCommand( String name, Uri uri )
    {
    	super(name, uri );
    }
    
    public NoteNavigationCommand(Context context, NoteManager navigator ) 
    {
    	// Every navigation command built this way shares the same name string and starts without a
    	// URI.
    	this("com.gnod.command.PreviousNoteCommand", null );
        this.navigator = navigator;
        this.context = context;
    }

    @Override
    public boolean isUndoable() 
    {
        return false;
    }

    protected void openNote() 
    {
        Integer id = navigator.getCurrentId();
        // With no current id, nothing opens and only an error is logged.
        if( id == null )
        {
            Log.e( tag, "null id" );
        } 
        else 
        {
            Uri uri = ContentUris.withAppendedId(
            				((Activity)getContext()).getIntent().getData(), id.intValue() );
            navigator.open( uri );
        }
    }

    public NoteManager getNavigator() 
    {
        return navigator;
    }

    public Context getContext() 
    {
        return context;
    }
}
