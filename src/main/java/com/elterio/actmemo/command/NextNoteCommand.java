package com.elterio.actmemo.command;

import android.content.Context;

import com.elterio.actmemo.App;
import com.elterio.actmemo.note.NoteManager;

/**
 * 切换到下一条笔记记录.
 * 
 */
public class NextNoteCommand extends NoteNavigationCommand 
{

    public NextNoteCommand(Context context, NoteManager navigator )
    {
    	super(context, navigator );
    }

    /**
     * 打开下一条笔记.
     */
    @Override
    protected void perform()
    {
        if( getNavigator().hasNext() )
        {
        	// The note position is raised before openNote runs, whether or not a note id is found.
        	App.setNotePosition(App.getNotePosition() + 1);
            openNote();
        }
    }
}
