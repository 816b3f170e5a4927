package com.renmelor.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The message of one download state: a title, a line of text and the buttons that answer it. Each
 * button leads to the state given for it, or, for CANCEL, ends the module cancelled, as the back
 * key does.
 */
public class DownloadMsgView extends CustomView {
	/** The next state of a button that ends the module with RESULT_CANCELED. */
	public static final int CANCEL = -1;
	
	Dialog 			dialog;
	LinearLayout	mainLayout;
	String			title;
	String			message;
	String[]		buttonTexts;
	int[]			nextStates;
	
	public DownloadMsgView(Context contextIn, String titleIn, String messageIn, String[] buttonTextsIn, int[] nextStatesIn) {
		super(contextIn);
		title = titleIn;
		message = messageIn;
		buttonTexts = buttonTextsIn;
		nextStates = nextStatesIn;
	}
	
	@Override
	public void init() {
		super.init();
		createContent();
		dialog.show();
	}
	
	@Override
	public void clean() {
		super.clean();
		try{
			dialog.dismiss();
		}catch(Exception e){}
	}
	
	@Override
	public void resume() {
		if (dialog != null) {
			dialog.show();
		}
	}
	
	private void createContent() {
		dialog = new Dialog(context);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.setPadding(5, 0, 5, 5);
		
		addTitle(context, mainLayout, title);
		
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		text.setPadding(5, 0, 5, 10);
		text.setText(message);
		mainLayout.addView(text);
		
		for (int i = 0; i < buttonTexts.length; i++) {
			final int next = nextStates[i];
			addButton(context, mainLayout, buttonTexts[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					go(next);
				}
			});
		}
		
		// Back cancels the dialog, and that ends the module cancelled.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				go(CANCEL);
			}
		});
		dialog.setContentView(mainLayout);
	}
	
	private void go(int state) {
		DownloadActivityInternal main = DownloadActivityInternal.getMainActivity();
		if (state == CANCEL) {
			main.startGameActivity(Activity.RESULT_CANCELED);
		} else {
			main.setState(state);
		}
	}
}
