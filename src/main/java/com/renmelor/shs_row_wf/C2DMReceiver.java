package com.renmelor.shs_row_wf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.c2dm.C2DMBaseReceiver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class C2DMReceiver extends C2DMBaseReceiver {
    private static final String TAG = "C2DMReceiver";
    /**
     * Messages wait here until a Receiver handles them. The Receiver constructor drains this list,
     * and handleMessage removes each bundle it is given, or the queued one with its keys and values.
     */
    public static List<Bundle> unhandledMessages = new ArrayList<Bundle>();

    public C2DMReceiver() {
        // This sender must be the same one SHS09Activity puts in its registration request.
        super(C2DMConstants.SENDER_EMAIL);
        Log.i(TAG,  "C2DMReceiver Constuctor()");
    }

    @Override public void onRegistered(Context context, String registration) {
    	Log.i(TAG,  " onRegistered()");
        Intent intent = new Intent(C2DMConstants.ACTION_REGISTER);
        intent.putExtra(C2DMConstants.EXTRA_REGISTRATION_ID, registration);
        // Only receivers holding C2D_MESSAGE get this broadcast. SHS09Activity registers its
        // Receiver with the same permission.
        context.sendBroadcast(intent, Manifest.permission.C2D_MESSAGE);
    }

    @Override public void onUnregistered(Context context) {
    	Log.i(TAG,  "C2DMReceiver onUnregistered()");
        Intent intent = new Intent(C2DMConstants.ACTION_UNREGISTER);
        context.sendBroadcast(intent, Manifest.permission.C2D_MESSAGE);
    }

    @Override public void onError(Context context, String errorId) {
    	Log.e(TAG,  "C2DMReceiver onError() " + errorId);
        Intent intent = new Intent(C2DMConstants.ACTION_ERROR);
        intent.putExtra(C2DMConstants.EXTRA_ERROR_ID, errorId);
        context.sendBroadcast(intent, Manifest.permission.C2D_MESSAGE);
    }

    @Override public void onMessage(Context context, Intent intent) {
    	Log.i(TAG,  "C2DMReceiver onMessage()");

    	Bundle extras = intent.getExtras();
        // The message is queued before it is broadcast, so it survives if no Receiver is
        // registered yet.
        unhandledMessages.add(extras);

        // forward the message to SHS09Activity (if activity is alive)
        Intent messageIntent = new Intent(C2DMConstants.ACTION_MESSAGE);
        // set the extras in the new intent
        messageIntent.putExtras(extras);
        // If the activity is alive, its Receiver takes this broadcast and passes each message part
        // to native code.
        context.sendBroadcast(messageIntent, Manifest.permission.C2D_MESSAGE);

        // The notification is shown whether or not anyone received the broadcast. Its text is
        // empty when no key starts with "renmelor-message".
        String message = extractPayload(intent.getExtras());
        generateNotification(context, C2DMConstants.SYSTEM_MSG_TITLE, message);
    }

    private void generateNotification(Context context, String title, String message){
    	int icon = R.drawable.icon;
    	long when = System.currentTimeMillis();
        // Class with intent to load when the notification is
		// clicked
		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.setClassName(C2DMConstants.SYSTEM_MSG_PACKAGE_RECIPIENT,C2DMConstants.SYSTEM_MSG_CLASS_RECIPIENT);
		Notification notification = new Notification(icon, title, when);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message, contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
    	// With a fixed ID of 0, each new message replaces the previous notification instead of
    	// adding another.
    	int notificationId = 0;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(notificationId, notification);
    }

    /**
     * Extracts the message body from it's parts and decodes it.
     * @param messageParts
     * @return The message body or an empty string.
     */
    private String extractPayload(Bundle messageParts) {
        String ret = "";
        Iterator<String> iter = messageParts.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();

            // we're only interested in arguments starting with "renmelor-message"
            if (!key.startsWith("renmelor-message")) {
                continue;
            }

            // A value that is not a string comes back null here. Decoding it throws, and the catch
            // below leaves the result empty.
            String value = messageParts.getString(key);

            try {
                // only the first matching argument is used
                ret = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
            }
            // The break is outside the try, so a failed decode still ends the search and the
            // result stays empty.
            break;
        }

        return ret;
    }
}
