/*
 * Passes push events into native code. It listens for the register, unregister, message and error
 * broadcasts and hands each one to a native callback that runs on the GL thread through the given
 * TaskLauncher. The constructor first initialises the native side and then drains the messages
 * that C2DMReceiver queued before any Receiver existed. onDestroy must be called to shut the
 * native side down. A message bundle is reported as a part count, then one call per key with its
 * URL-decoded value.
 */
package com.renmelor.shs_row_wf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ea.easp.TaskLauncher;
import com.fiksu.asotracking.FiksuTrackingManager;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Set;

public class Receiver extends BroadcastReceiver {

	private static final String TAG	= "Receiver";

	private TaskLauncher taskLauncher_;

	public Receiver(TaskLauncher taskLauncher) {
		Log.i(TAG, "Constuctor()");
		taskLauncher_ = taskLauncher;

		initC2DMJNI();

		// Each handleMessage call removes one queued bundle, so the loop ends: the first bundle
		// matches itself, and a null entry is removed through remove(null). initC2DMJNI runs first
		// because the drained messages reach native callbacks.
		while (!C2DMReceiver.unhandledMessages.isEmpty()) {
			handleMessage(C2DMReceiver.unhandledMessages.get(0));
		}
		C2DMReceiver.unhandledMessages.clear();
	}


	public void onDestroy() {
		shutdownC2DMJNI();
	}


	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i(TAG, "Receiver.onReceive()..." + intent.getAction());

		String action = intent.getAction();

		if(C2DMConstants.ACTION_REGISTER.equals(action)) {
			String registrationID = intent.getStringExtra(C2DMConstants.EXTRA_REGISTRATION_ID);
			handleRegistrationID(registrationID);
		}
		else if(C2DMConstants.ACTION_UNREGISTER.equals(action)) {
			taskLauncher_.runInGLThread(new Runnable() {
				@Override
				public void run() {
					onUnRegisterJNI();
				}
			});
		}
		else if(C2DMConstants.ACTION_MESSAGE.equals(action)) {
			Bundle messageParts = intent.getExtras();
			handleMessage(messageParts);
		}
		else if(C2DMConstants.ACTION_ERROR.equals(action)) {
			String errorID = intent.getStringExtra(C2DMConstants.EXTRA_ERROR_ID);
			handleError(errorID);
		}
		else {
			Log.w(TAG, "unexpected action: " + action);
		}

		Log.i(TAG, "...Receiver.onReceive()");
		// Runs for every broadcast, including unexpected actions.
		FiksuTrackingManager.c2dMessageReceived(context);
	}

	private void handleRegistrationID(String registrationID) {
		// The id is kept in the task so that the native call happens later on the GL thread rather
		// than inside onReceive.
		class RegistrationTask implements Runnable {
			String registrationID;
			public RegistrationTask(String id) {
				registrationID = id;
			}
			@Override
			public void run() {
				onRegisterJNI(registrationID);
			}
		}
		taskLauncher_.runInGLThread(new RegistrationTask(registrationID));
	}

	private void handleMessage(Bundle messageParts) {
		// remove the bundle from the global list of unhandled messages; a broadcast carries a copy
		// of the queued bundle, so a queued bundle with the same keys and values is removed
		Bundle queuedParts = messageParts;
		// Two bundles match when their key sets are equal and the String.valueOf forms of their
		// values are equal, so two distinct {"renmelor-message": "a%20b"} bundles match. With no
		// match, the argument itself is removed, which removes nothing unless that same object is
		// queued.
		for (Bundle queued : C2DMReceiver.unhandledMessages) {
			boolean same = queued != null && messageParts != null && queued.keySet().equals(messageParts.keySet());
			if (same) {
				for (String key : queued.keySet()) {
					same &= String.valueOf(queued.get(key)).equals(String.valueOf(messageParts.get(key)));
				}
			}
			if (same) {
				queuedParts = queued;
				break;
			}
		}
		C2DMReceiver.unhandledMessages.remove(queuedParts);

		class MessageTask implements Runnable {
			Bundle messageParts;

			public MessageTask(Bundle messageParts) {
				this.messageParts = messageParts;
			}
			@Override
			public void run() {
				if(messageParts != null) {
					String key;
					String decodedComponent;

					Set<String> s = messageParts.keySet();

					// The count comes first so the native side knows how many onMessagePartJNI
					// calls follow; a bundle with two keys gives 2, then two part calls, each with
					// a value such as "a%20b" decoded to "a b".
					onMessagePartsCountJNI(messageParts.size());
					Iterator<String> it = s.iterator();
					for (; it.hasNext();) {

						key = it.next();

						String extractedString = messageParts.getString(key);
						try {
							decodedComponent = URLDecoder.decode(extractedString, "UTF-8");
						}
						catch(Exception e) {
							decodedComponent = "";
							Log.w(TAG, "Receiver ERROR in DECODING the message");
						}

						onMessagePartJNI(key, decodedComponent);
					}
				}
				else
					Log.w(TAG, "C2DM MESSAGE HAS NO EXTRAS");
			}
		}
		taskLauncher_.runInGLThread(new MessageTask(messageParts));
	}

	private void handleError(String errorID) {
		class ErrorTask implements Runnable {
			String errorID;
			public ErrorTask(String id) {
				errorID = id;
			}
			@Override
			public void run() {
				onErrorJNI(errorID);
			}
		}
		taskLauncher_.runInGLThread(new ErrorTask(errorID));
	}

	private native void initC2DMJNI();
	private native void shutdownC2DMJNI();
	private native void onRegisterJNI(String registrationId);
	private native void onUnRegisterJNI();
	private native void onErrorJNI(String errorId);

	private native void onMessagePartsCountJNI(int nParts);
	private native void onMessagePartJNI(String partKey, String partValue);
}
