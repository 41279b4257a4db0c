/*
 * Starts an activity from a stored intent through the application context. isUndoable returns
 * false, so the history does not keep the command.
 */
package com.elterio.actmemo.command;

import android.content.Intent;

import com.elterio.actmemo.App;

/**
 * 启动一个Activity的command.
 * 
 */
public class StartActivityCommand extends UriCommand 
{

    private Intent intent = null;

    /**
     * 构造函数.
     */
    public StartActivityCommand( Intent intent ) 
    {
        // 调用基类的构造函数
        super( "com.gnod.command.StartActivityCommand", null );
        this.intent = intent;
    }

    @Override
    protected void perform() 
    {
        // When no application context is available, nothing starts. Starting from a non-Activity
        // context needs FLAG_ACTIVITY_NEW_TASK set on the intent.
        if (App.getAppContext() != null ) 
        {
        	App.getAppContext().startActivity( this.intent );
        }
    }

    @Override
    public boolean isUndoable() {
        return false;
    }
}
