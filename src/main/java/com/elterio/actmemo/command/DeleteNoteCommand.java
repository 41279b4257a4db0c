/*
 * Deletes the note at a given URI through a content resolver. When the command is built, it first
 * copies that note's title, dates, contents, time, background id and row id into a ContentValues
 * snapshot.
 */
package com.elterio.actmemo.command;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 删除一条笔记记录.
 * 
 */
public class DeleteNoteCommand extends UriCommand 
{
	private static final String[] PROJECTION = new String[] {
        "title", "modified", "contents",
        "time", "bgid", "created", "_id"
    };

    private ContentResolver resolver = null;

    private ContentValues values = new ContentValues();

    /**
     * 构造函数.
     */
    public DeleteNoteCommand( ContentResolver resolver, Uri uri ) 
    {
        // 调用基类构造函数
        super( "com.gnod.command.DeleteNoteCommand", uri );

        this.resolver = resolver;

        // 保存被删除笔记的信息
        Cursor cursor = resolver.query( uri, PROJECTION, null, null, null );
        // The URI must match a row when the command is constructed, because the reads below assume
        // the cursor is positioned on it.
        cursor.moveToFirst();

        // Column indexes follow the PROJECTION order, from 0 for title through 6 for _id.
        values.put( "title", cursor.getString( 0 ) );
        values.put( "modified", cursor.getLong( 1 ) );
        values.put( "contents", cursor.getString( 2 ) );
        values.put( "time", cursor.getString( 3 ) );
        values.put( "bgid", cursor.getInt( 4 ) );
        values.put( "created", cursor.getLong( 5 ) );
        values.put( "_id", cursor.getLong( 6 ) );
        cursor.close();
    }

    @Override
    protected void perform() 
    {
        // Deletes by the URI given at construction, with no extra selection.
        resolver.delete( getUri(), null, null );
    }
}
