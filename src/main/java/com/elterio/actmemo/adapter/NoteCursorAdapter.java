/*
 * Binds note rows from a cursor into list items through the standard column-to-view mapping. After
 * that mapping, it applies the font color from AppSettings to the title and time text. It also
 * clears the front layer's background on every bind.
 */
package com.elterio.actmemo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.elterio.actmemo.R;
import com.elterio.actmemo.AppSettings;

public class NoteCursorAdapter extends SimpleCursorAdapter {

    public NoteCursorAdapter(Context context, int layout, Cursor c,
                             String[] from, int[] to) {
        super(context, layout, c, from, to);
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}
    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    	super.bindView(view, context, cursor);
    	// Settings are read again on each bind, so a font color change shows up as rows are
    	// rebound.
    	AppSettings settings = new AppSettings(context);
        int color = settings.getFontColor();
        View listItemFrameLayout = view.findViewById(R.id.listitem_front);
        TextView listItemTextView = (TextView)view.findViewById(R.id.list_item_title);
        TextView listItemTimeTextView = (TextView)view.findViewById(R.id.list_item_time);
        
        // Resource id 0 removes any background. List views reuse item views, so clearing it on
        // every bind gives each row the same state regardless of what the view showed before.
        listItemFrameLayout.setBackgroundResource(0);
        listItemTextView.setTextColor(color);
        listItemTimeTextView.setTextColor(color);
    }
}
