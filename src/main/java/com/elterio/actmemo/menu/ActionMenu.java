/*
 * Builds a new popup on each show call, with one row per item in the order added, each showing its
 * icon left of its title. The popup is focusable. A tap on a row dismisses it and reports the
 * row's position and the item's id to the listener.
 */
package com.elterio.actmemo.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterio.actmemo.R;

import java.util.ArrayList;

/**
 * A popup listing its items (icon and title) in the given orientation (LinearLayout.HORIZONTAL or
 * VERTICAL); a tap on an item closes it and tells the listener.
 */
public class ActionMenu {
	private final Context					context;
	private final int						orientation;
	private final ArrayList<ActionMenuItem>	items	= new ArrayList<ActionMenuItem>();
	private ActionMenuListener				listener;

	public ActionMenu(Context context, int orientation) {
		this.context = context;
		this.orientation = orientation;
	}

	public void addItem(ActionMenuItem item) {
		items.add(item);
	}

	public void setActionMenuListener(ActionMenuListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		// Nothing is cached, so items added after one show appear on the next.
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(orientation);
		final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(context.getDrawable(R.drawable.popup_bg));
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			// Copied into finals so each row's click handler keeps its own index and item.
			final int position = i;
			final ActionMenuItem item = items.get(i);
			TextView row = new TextView(context);
			row.setText(item.title);
			row.setTextColor(context.getColor(R.color.popup_text));
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			row.setCompoundDrawablePadding(pad);
			row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
			row.setOnClickListener(v -> {
				popup.dismiss();
				// The listener is read at tap time, so one set after show still hears it; with
				// none set, the tap only closes the popup.
				if (listener != null)
					listener.onItemClick(this, position, item.id);
			});
			list.addView(row);
		}
		// Opens below the anchor view.
		popup.showAsDropDown(anchor);
	}

	public interface ActionMenuListener {
		void onItemClick(ActionMenu menu, int position, int id);
	}
}
