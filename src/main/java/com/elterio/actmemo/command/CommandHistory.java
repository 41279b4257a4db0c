/*
 * Runs commands and keeps the undoable ones on an undo stack, and discard is called on commands
 * removed from either stack. Every command that passes the executable check is reported to the
 * listeners, even if its execute throws, because notification sits in a finally block. canUndo and
 * canRedo only inspect the stacks.
 */
package com.elterio.actmemo.command;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Stack;

public class CommandHistory 
{

    /**
     * Executed undoable commands are pushed on undoStack, and redoStack is emptied on each execute.
     */
    private Stack undoStack;

    private Stack redoStack;

    /**
     * Raw list of CommandListener objects, called in the order they were added. Adding the same
     * listener twice makes it run twice.
     */
    protected List listeners;

    /**
     * Maximum undo depth; any value of 0 or less means no limit.
     */
    private int limit = 0;

    public CommandHistory()
    {
        super();
        undoStack = new Stack();
        redoStack = new Stack();
        listeners = new ArrayList();
    }

    /**
     * 是否能够undo.
     */
    public boolean canUndo()
    {
        return !undoStack.isEmpty();
    }

    /**
     * 是否能够redo.
     */
    public boolean canRedo()
    {
        if( redoStack.size() == 0 )
        {
            return false;
        }
        // Only the most recently pushed redo entry decides the answer.
        return ((Command)redoStack.lastElement()).isUndoable();
    }

    /**
     * 执行一个命令.
     * 
     * @param c
     *            The Command.
     */
    public void execute( Command c )
    {
        // Null or non-executable commands return before any state changes, and no listener hears
        // about them.
        if( c == null || !c.isExecutable() )
        {
            return;
        }

        // Any new execute first discards everything on redoStack, like a branch in a history.
        clearRedoStack();
        try 
        {
            c.execute();
            // Example with limit 3 and three commands stacked: the oldest at index 0 is removed
            // and discarded, leaving two, and the new command makes three. Trimming happens before
            // the isUndoable check, so even a command that is not kept can shorten the stack.
            if( getLimit() > 0 )
            {
                // make sure we only keep 'limit' number of undo's
                while( undoStack.size() >= getLimit() )
                {
                    Command disCmd = (Command)undoStack.remove( 0 );
                    disCmd.discard();
                }
            }

            if( c.isUndoable() )
            {
                undoStack.push( c );
            }
        } 
        finally 
        {
            // Listeners run even when execute throws, and the exception still propagates
            // afterwards.
            notifyListeners( c );
        }
    }

    /**
     * 清除undo堆栈.
     */
    private void clearUndoStack()
    {
        // Commands are popped newest first, so discard runs in reverse order of execution.
        while( !undoStack.isEmpty() )
        {
            // 标示它仍可运行，但是无法什么都做
            Command disCmd = (Command)undoStack.pop();
            disCmd.discard();
        }
    }

    /**
     * 清除redo堆栈.
     */
    private void clearRedoStack()
    {
        while( !redoStack.isEmpty() )
        {
            // 标示它仍可运行，但是无法什么都做
            Command disCmd = (Command)redoStack.pop();
            disCmd.discard();
        }
    }

    /**
     * 增加一个command改变的监听器.
     * 
     */
    public void addListener( CommandListener l )
    {
        listeners.add( l );
    }

    /**
     * 移除一个command改变的监听器.
     * 
     */
    public void removeListener( CommandListener l )
    {
        listeners.remove( l );
    }

    /**
     * 激活监听器.
     * 
     * @param c
     *            the command.
     */
    protected void notifyListeners( Command c )
    {
        // The event's source is this history, and the command goes to listeners as the separate
        // second argument.
        EventObject evt = new EventObject( this );
        for( int i = 0; i < listeners.size(); i++ )
        {
            CommandListener l = (CommandListener)listeners.get( i );
            l.onCommandExecuted( evt, c );
        }
    }

    /**
     * 清理堆栈.
     */
    public void clear()
    {
        // The undo stack is emptied first, then the redo stack, and every command in both gets
        // discard.
        clearUndoStack();
        clearRedoStack();
    }

    private int getLimit()
    {
        return limit;
    }
}
