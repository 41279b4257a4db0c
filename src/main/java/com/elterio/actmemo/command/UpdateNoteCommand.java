/*
 * Writes new values to the note at a URI through the application-wide content resolver. At
 * construction, before any change, it reads the note's current title, modified time, contents,
 * time and background id into savedValues.
 */
package com.elterio.actmemo.command;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.elterio.actmemo.App;

/**
 * 更新笔记的command.
 * 
 */
public class UpdateNoteCommand extends UriCommand 
{
	private static final String[] PROJECTION = new String[] {
        "title", "modified", "contents", "time", "bgid"
    };

    private ContentResolver resolver = null;

    private ContentValues values = null;

    private ContentValues savedValues = new ContentValues();

    public UpdateNoteCommand( Uri uri, ContentValues values )
    {
        // 调用基类的构造函数
        super( "com.gnod.command.UpdateNoteCommand", uri );

        resolver = App.getAppContext().getContentResolver();
        this.values = values;

        // 保存更新前的值
        Cursor cursor = resolver.query( uri, PROJECTION, null, null, null );
        // The note must exist when the command is built, because the reads below assume the cursor
        // sits on a row.
        cursor.moveToFirst();
        savedValues.put( "title", cursor.getString( 0 ) );
        savedValues.put( "modified", cursor.getLong( 1 ) );
        savedValues.put( "contents", cursor.getString( 2 ) );
        savedValues.put( "time", cursor.getString( 3 ) );
        savedValues.put( "bgid", cursor.getInt( 4 ) );
        cursor.close();
    }

    @Override
    protected void perform()
    {
        // Only the columns present in values are updated, and the rest keep their stored content.
        resolver.update( getUri(), values, null, null );
    }

}
