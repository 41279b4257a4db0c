/*
 * Callback that CommandHistory invokes after running each executable command, with the history as
 * the event source.
 */
package com.elterio.actmemo.command;

import java.util.EventObject;

public interface CommandListener 
{
    public void onCommandExecuted( EventObject evt, Command c );
}
