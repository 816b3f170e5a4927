/*
 * Shows a cancelable test-mode dialog with one button per download test from the main activity,
 * each tagged with that test's resolution. init builds the layout once in createContent and then
 * wires listeners and shows it in showContent; resume calls showContent again only once a dialog
 * exists, and clean dismisses it. A button press stores the resolution on the main activity,
 * dismisses the dialog and picks the next state from the space and wifi checks. Cancelling
 * dismisses and starts the game activity with RESULT_CANCELED.
 */
package com.renmelor.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class DownloadTestMsgView extends CustomView {
	/**
	 * Null until createContent runs, which is what resume checks before showing again.
	 */
	Dialog 			dialog;
	LinearLayout	mainLayout;
	/**
	 * Parallel to tests: index i holds the button for tests.get(i).
	 */
	Button[]		buttons;
	Button 			button1;
	Button 			button2;
	Button 			button3;
	Button 			button4;
	Button 			button5;
	
	ArrayList<DownloadTest> tests;
	
	public DownloadTestMsgView(Context contextIn) {
		super(contextIn);
		context = contextIn;
	}
	
	@Override
	public void init() {
		super.init();
		
		// Must be loaded before createContent, which sizes the button array from it; an empty list
		// leaves only the title.
		tests = DownloadActivityInternal.getMainActivity().getDownloadTests();
		
		createContent(this);
		showContent(this);
	}
	
	@Override
	public void clean() {
		super.clean();
		
		// Any exception here is swallowed, including a null dialog when clean runs before init.
		try{
			dialog.dismiss();
		}catch(Exception e){}
	}
	
	@Override
	public void resume() {
		if (dialog != null) {
			showContent(this);
		}
	}
	
	private void createContent(View  viewParent){
		
		dialog = new Dialog(context);
        dialog.setCancelable(true);
        // Outside touches do nothing, so the back key is the only way to reach the onCancel path.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // main layout
		mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		// add title
		addTitle(context, mainLayout, "TEST MODE");
		
		// add scroll
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1.0f));
		scrollView.setForegroundGravity(Gravity.CENTER_VERTICAL);
		
		// inner layout of scroll
		LinearLayout layoutSoftkey = new LinearLayout(context);
		layoutSoftkey.setLayoutParams(new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
		layoutSoftkey.setPadding(5, 0, 5, 5);
		layoutSoftkey.setOrientation(LinearLayout.VERTICAL);
		layoutSoftkey.setGravity(Gravity.BOTTOM);
		
		
		//Add button
		buttons = new Button[tests.size()];
        for (int i = 0; i < tests.size(); i++) {
        	buttons[i] = addButton(context, layoutSoftkey, tests.get(i).getButtonText());
	        // The tag carries the resolution to onClick, so one listener shape serves every
	        // button.
	        buttons[i].setTag(tests.get(i).getResolution());
        }
        
        scrollView.addView(layoutSoftkey);
        mainLayout.addView(scrollView);
	}
	
	private void showContent(View viewParent) {
		// Setters replace earlier listeners, so repeated calls from resume do not stack handlers.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
			public void onCancel(DialogInterface dialog) {
        		// This dialog is the callback parameter, which shadows the field.
        		dialog.dismiss();
        		DownloadActivityInternal.getMainActivity().startGameActivity(Activity.RESULT_CANCELED);
            }
        });
		
		for (int i = 0; i < tests.size(); i++) {
			buttons[i].setOnClickListener(new View.OnClickListener() {
	         @Override
			public void onClick(View v) {
	        	 // Reads back the resolution stored as the tag in createContent.
	        	 String resolution = (String) v.getTag();
	        	 DownloadActivityInternal.getMainActivity().setTestModeResolution(resolution);
	        	 // The space check comes first, so a device short on space gets STATE_NO_SPACE even
	        	 // when wifi is available.
	        	 dialog.dismiss();
	        	 if (!DownloadActivityInternal.getMainActivity().isSpaceAvailableForDownload()) {
	        		 DownloadActivityInternal.getMainActivity().setState(DownloadActivityInternal.STATE_NO_SPACE);
                 } else if (DownloadActivityInternal.getMainActivity().isWifiAvailable()) {
	        		 DownloadActivityInternal.getMainActivity().setState(DownloadActivityInternal.STATE_ASK_WIFI);
	         	} else {
	        		 DownloadActivityInternal.getMainActivity().setState(DownloadActivityInternal.STATE_NO_WIFI);
	         	}
	         }
	     });
		}
		
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
	        @Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	           // Menu and search are consumed; other keys return false, so back still cancels the
	           // dialog.
	           if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
	        	   return true;
	           }
	           return false;
	        }
	    });
		
		dialog.setContentView(mainLayout);
		dialog.show();
	}
}
