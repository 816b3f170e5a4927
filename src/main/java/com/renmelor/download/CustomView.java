package com.renmelor.download;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the download module's views. init builds and shows the view, clean closes it and resume
 * shows it again after the activity comes back.
 */
public class CustomView extends View {
	protected Context context;
	
	public CustomView(Context contextIn) {
		super(contextIn);
		context = contextIn;
	}
	
	public void init() {
	}
	
	public void clean() {
	}
	
	public void resume() {
	}
	
	/**
	 * Adds a centred bold title line to the layout.
	 */
	public TextView addTitle(Context contextIn, LinearLayout layout, String title) {
		TextView text = new TextView(contextIn);
		text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		text.setPadding(5, 10, 5, 10);
		text.setTextSize(20);
		text.setTypeface(Typeface.DEFAULT_BOLD);
		text.setText(title);
		layout.addView(text);
		return text;
	}
	
	/**
	 * Adds a full-width button to the layout; the caller sets what it does.
	 */
	public Button addButton(Context contextIn, LinearLayout layout, String text) {
		Button button = new Button(contextIn);
		button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		button.setText(text);
		layout.addView(button);
		return button;
	}
}
