/*
 * Shows short toasts from the stored context in two styles. One is inflated from a layout resource
 * and has dark gray text. The other is built in code as white 20-unit text placed near the
 * top-left corner.
 */
package com.elterio.actmemo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
	
	private Context context;
	
	public ToastHelper(Context context) {
		this.context = context;
	}
	
	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	public void showLayoutToast(String text) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout parameters are not applied. The toast
        // shows the view found by the toast_layout id, not necessarily the inflated root.
        final View toastView = inflater.inflate(R.layout.aa_toast, null);
        final ViewGroup container = (ViewGroup) toastView.findViewById(R.id.toast_layout);
        TextView title = (TextView) container.findViewById(R.id.tv_toast);
        title.setTextColor(ContextCompat.getColor(context, R.color.drak_gray));
        title.setText(text);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(container);
        toast.show();
	}
	
	@SuppressLint("RtlHardcoded")
	 public void showTextToast(String text) {
        LinearLayout toastView = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText(text);
        title.setTextColor(Color.WHITE);
        // The single-argument setTextSize uses scaled pixels, so 20 means 20sp.
        title.setTextSize(20);
        toastView.addView(title);
        Toast toast = new Toast(context);
        // Offsets of 30 from the top and left edges. Gravity.LEFT ignores layout direction, which
        // the RtlHardcoded suppression covers.
        toast.setGravity(Gravity.TOP | Gravity.LEFT, 30, 30);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
	 }
}
