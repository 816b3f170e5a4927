/*
 * Shared names for the push-message flow: the sender given at registration, the notification title
 * and the activity it opens, and the action and extra keys that C2DMReceiver broadcasts and
 * Receiver listens for.
 */
package com.renmelor.shs_row_wf;

public class C2DMConstants {
	public static final String SENDER_EMAIL			= "push-sender@mail.example";

	public static final String SYSTEM_MSG_TITLE 	= "SHS Notification";
	public static final String SYSTEM_MSG_PACKAGE_RECIPIENT = "com.renmelor.shs_row_wf";
	/**
	 * A fully qualified class name, so the notification intent can target the activity by package
	 * plus class.
	 */
	public static final String SYSTEM_MSG_CLASS_RECIPIENT = SYSTEM_MSG_PACKAGE_RECIPIENT + ".SHS09Activity";
	public static final String ACTION_REGISTER 	= SYSTEM_MSG_PACKAGE_RECIPIENT + ".REGISTER";
	public static final String ACTION_UNREGISTER	= SYSTEM_MSG_PACKAGE_RECIPIENT + ".UNREGISTER";
	public static final String ACTION_ERROR 		= SYSTEM_MSG_PACKAGE_RECIPIENT + ".ERROR";
	public static final String ACTION_MESSAGE 	= SYSTEM_MSG_PACKAGE_RECIPIENT + ".MESSAGE";
	public static final String EXTRA_REGISTRATION_ID = "REGISTRATION_ID";
	public static final String EXTRA_ERROR_ID = "ERROR_ID";
}
