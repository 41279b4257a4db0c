package com.elterio.actmemo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseEditorView extends ViewGroup {
	protected View	contentView	= null;

	public BaseEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Views are looked up only once the XML children exist.
		this.initViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		super.measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Only contentView is laid out, filling the whole view in its own coordinates; it is set in
		// setBackground during initViews, so it is null before inflation finishes.
		contentView.layout(0, 0, r - l, b - t);

	}

	public abstract void initViews();
}
