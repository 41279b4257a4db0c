package com.elterio.actmemo.menu;

import android.graphics.drawable.Drawable;

/** One entry of an ActionMenu: the id its listener gets, a title and an icon. */
public class ActionMenuItem {
	final int		id;
	final String	title;
	final Drawable	icon;

	/**
	 * icon may be null for a text-only row.
	 */
	public ActionMenuItem(int id, String title, Drawable icon) {
		this.id = id;
		this.title = title;
		this.icon = icon;
	}
}
