package com.elterio.actmemo.command;

import android.content.Context;

import com.elterio.actmemo.App;
import com.elterio.actmemo.note.NoteManager;

/**
 * 切换到前一条笔记记录.
 * 
 */
public class PreviousNoteCommand extends NoteNavigationCommand 
{

    public PreviousNoteCommand(Context context, NoteManager navigator )
    {
    	super(context, navigator );
    }

    /**
     * 打开前一条笔记.
     */
    @Override
    protected void perform()
    {
        if( getNavigator().hasPrevious() )
        {
        	// The note position moves down before the note opens, mirroring NextNoteCommand.
        	App.setNotePosition(App.getNotePosition() - 1);
            openNote();
        }
    }
}
