/*
 * Base for operations run through CommandHistory. By default a command may run and may be kept for
 * undo. Its execute does nothing, and discard is called when the history drops it.
 */
package com.elterio.actmemo.command;

public abstract class Command 
{
    private String name;

    public Command()
    {
        super();
    }

    public Command( String name )
    {
        this.name = name;
    }

    public boolean isExecutable()
    {
        return true;
    }

    public boolean isUndoable()
    {
        return true;
    }

    public void execute()
    {
    }

    public void discard()
    {
    }
}
