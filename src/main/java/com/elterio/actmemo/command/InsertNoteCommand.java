/*
 * Inserts a note's values into a table URI through the application-wide content resolver. The new
 * row's URI then becomes the command's own URI.
 */
package com.elterio.actmemo.command;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.elterio.actmemo.App;

/**
 * 插入一条笔记记录.
 * 
 */
public class InsertNoteCommand extends UriCommand 
{
    private ContentResolver resolver = null;

    private ContentValues values = null;
    
    private Uri insertUri = null;

    /**
     * 构造函数.
     */
    public InsertNoteCommand( Uri uri, ContentValues values )
    {
        // 调用基类构造函数
        super("com.gnod.command.InsertNodeCommand", null);

        resolver = App.getAppContext().getContentResolver();
        
        this.insertUri = uri;
        this.values = values;
    }

    @Override
    protected void perform() 
    {
        Uri newUri = resolver.insert( insertUri, values);
        // Before perform, getUri returns null. After it, getUri returns the inserted row's URI, or
        // null if the provider returned none.
        setUri( newUri );
    }
}
