/*
 * Template for commands tied to a content URI. execute runs onPrepare, perform and onComplete in
 * that order. Any exception from them goes to onError instead of reaching the caller.
 */
package com.elterio.actmemo.command;

import android.net.Uri;

/**
 * 带有URI的命令.
 * 
 */
public abstract class UriCommand extends Command 
{

    private Uri uri = null;

    public UriCommand( String name, Uri uri )
    {
        super( name );
        this.uri = uri;
    }

    @Override
    public void execute()
    {
        try 
        {
            onPrepare();
            perform();
            onComplete();
        }
        catch( Exception e )
        {
            // Because the exception stops here, CommandHistory still treats the command as
            // executed and pushes it if it is undoable.
            onError( e );
        }
    }

    protected abstract void perform();

    protected void onPrepare()
    {
    }

    protected void onComplete()
    {
    }

    protected void onError( Exception e )
    {
        e.printStackTrace();
    }

    public Uri getUri()
    {
        return uri;
    }

    public void setUri( Uri uri ) 
    {
        this.uri = uri;
    }
}
