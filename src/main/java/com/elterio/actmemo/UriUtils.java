/*
 * Turns an audio or video URI string into a file path, a title or a byte size. Content URIs are
 * queried directly through the content resolver for one column, and the first row is read. For
 * other schemes, title and size are looked up in the external audio media store by matching the
 * file name against the display name. The path is taken straight from the URI for file URIs. Each
 * query closes its cursor, and null or 0 comes back when nothing matches.
 */
package com.elterio.actmemo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 利用uri来获取得音频/视频文件的真实路径
 */
public class UriUtils {

    /**
     * 通过uri获取文件路径
     *
     * @param context 上下文
     * @param strUri  uri路径
     * @return String
     */
    public static String getFilePath(Context context, String strUri) {
        // The DATA column holds the file system path of the media row.
        String[] projection = {MediaStore.Audio.Media.DATA};
        String path = null;
        Cursor cursor = null;
        if (Uri.parse(strUri).getScheme().equals("content")) {
        	// content:  content://media/external/audio/media
        	cursor = context.getContentResolver()
                    .query(Uri.parse(strUri), projection, null, null, null);
        	if (null != cursor) {
	            // getColumnIndexOrThrow throws IllegalArgumentException if the provider did not
	            // return the requested column.
	            int index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
	            // Only the first row is read, so an empty cursor leaves path null.
	            if (cursor.moveToFirst()) {
	                path = cursor.getString(index);
	            }
	            cursor.close();
	        }
        }
        
        if (Uri.parse(strUri).getScheme().equals("file")) {
        	// file:  file:///storage/emulated/0/24/test.mp3
        	path = Uri.parse(strUri).getPath();
        }

        return path;
    }
    
    /**
     * 返回某个uri对应的ID3中的歌名
     * @param context  上下文
     * @param strUri   音频/视频的uri文件路径
     */
    public static String getTitle(Context context, String strUri) {
    	String title = null;
    	String[] projection = {MediaStore.Audio.Media.TITLE};
    	Uri uri = Uri.parse(strUri);
    	// Any non-content scheme, file included, goes to a lookup by display name instead of a
    	// direct query.
    	if (!uri.getScheme().equals("content")) {
    		title = queryTitleByName(context, strUri);
    	}
    	else {
    		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                if (cursor.moveToFirst()) {
                	title = cursor.getString(index);
                }
                cursor.close();
            }
    	}
        return title;
    }

    /**
     * 通过文件路径来查询存储在本地media数据库中的歌名
     * @param context  上下文
     * @param strUri   文件的uri路径
     * @return String
     */
    private static String queryTitleByName(Context context, String strUri) {
        String[] projection = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE};
        String selection = null;
        String[] selectionArgs = null;
        String path = Uri.parse(strUri).getPath();
        // Parsing the path again as a URI keeps only its last segment. For example,
        // /storage/x/song.mp3 gives song.mp3, which is then compared with DISPLAY_NAME.
        String displayName = Uri.parse(path).getLastPathSegment();
        selection = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
        // Passing the name as a ? argument means quotes in file names need no escaping in the
        // selection.
        selectionArgs = new String[] {String.valueOf(displayName)};
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

        String title = null;
        if (cursor != null) {
            int index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            // When several media rows share the display name, the first row in the provider's
            // default order is used.
            if (cursor.moveToFirst()) {
                title = cursor.getString(index);
            }
            cursor.close();
        }
        return title;
    }
    
    /**
     * 获取指定uri文件的大小
     * @param context  上下文
     * @param strUri   音频/视频的uri文件路径
     * @return long
     */
    public static long getFileSize(Context context, String strUri) {
        // A result of 0 covers a null cursor, no matching row and a zero-byte file alike.
        long size = 0;
        String[] projection = {MediaStore.Audio.Media.SIZE};
        Uri uri = Uri.parse(strUri);
        if (!uri.getScheme().equals("content")) {
        	size = queryFileSizeByName(context, strUri);
        }
        else {
        	Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (null != cursor) {
            	int index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
	            if (cursor.moveToFirst()) {
	                size = cursor.getLong(index);
	            }
	            cursor.close();
	        }
        }

        return size;
    }
    
    /**
     * 通过文件路径来查询存储在本地media数据库中的字节数
     * @param context  上下文
     * @param strUri   文件的uri路径
     * @return long
     */
    private static long queryFileSizeByName(Context context, String strUri) {
        String[] projection = {MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE};

        String selection = null;
        String[] selectionArgs = null;
        String strPath = Uri.parse(strUri).getPath();
        // This extracts the name the same way queryTitleByName does, so only the file name selects
        // the row, not its directory.
        String displayName = Uri.parse(strPath).getLastPathSegment();
        selection = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
        selectionArgs = new String[] {String.valueOf(displayName)};
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

        long size = 0;
        if (cursor != null) {
            int index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
            if (cursor.moveToFirst()) {
                size = cursor.getLong(index);
            }
            cursor.close();
        }
        return size;
    }
}
