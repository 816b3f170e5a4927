/*
 * Holds the default 8 KB buffer size and fixed build flag, version and time strings.
 */
package com.renmelor.download;

public class Constants {
	public static final int    	DEFAULT_BUFFER_SIZE 	= 8*1024;
	
	public static final String  ADC_BUILD_LOCAL		= "false";			// true or false
	public static final String	ADC_BUILD_VERSION	= "1.0.93";
	public static final String  ADC_BUILD_TIME		= "01/19/2012 03:26 AM";
}
