/*
 * Holds the colour choices and backs a grid that selectColor builds in a focusable popup under the
 * anchor. The grid has one column for each item, so all items sit in one row. A tap dismisses the
 * popup, then hands the listener the grid, the tapped view and its position, which is also its
 * item id.
 */
package com.elterio.actmemo.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterio.actmemo.R;

import java.util.ArrayList;

/**
 * Items of a ColorGridView; selectColor shows them in a popup at the anchor, and choosing item i
 * tells the listener i and closes the popup.
 */
public class ColorGridAdapter extends BaseAdapter {
	private final Context							context;
	private final ArrayList<ColorGridItem>			items	= new ArrayList<ColorGridItem>();
	private ColorGridView.ColorSelectListener		listener;

	public ColorGridAdapter(Context context) {
		this.context = context;
	}

	public void addItem(ColorGridItem item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void setOnColorSelectListener(ColorGridView.ColorSelectListener listener) {
		this.listener = listener;
	}

	public void selectColor(View anchor) {
		final ColorGridView grid = new ColorGridView(anchor.getContext());
		grid.setNumColumns(items.size());
		grid.setAdapter(this);
		final PopupWindow popup = new PopupWindow(grid, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(context.getDrawable(R.drawable.popup_bg));
		// The listener is read at tap time; with none set, the tap only closes the popup.
		grid.setOnItemClickListener((parent, view, position, id) -> {
			popup.dismiss();
			if (listener != null)
				listener.onColorSelected(grid, view, position);
		});
		popup.showAsDropDown(anchor);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, matching the position the listener receives.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled view when the grid offers one; text, gravity and top drawable are all
		// set again, so nothing of its previous item stays.
		TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
		ColorGridItem item = items.get(position);
		view.setGravity(Gravity.CENTER);
		view.setText(item.label);
		view.setCompoundDrawablesWithIntrinsicBounds(null, item.drawable, null, null);
		return view;
	}
}
