/*
 * Stand-in for Facebook Audience Network's AdChoicesView under its shortened name: a small
 * "AdChoices" label for an ad, laid out for a RelativeLayout.
 */
package com.a.a;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class b_2 extends TextView {
    public b_2(Context context, l ad, boolean expandable) {
        super(context);
        setText("AdChoices");
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
