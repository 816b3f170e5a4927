package com.rentavik.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the library.
 */
public final class Utils {
    /** The manifest meta-data that holds the ad server's address. */
    private static final String AD_SERVER_URL_KEY = "com.rentavik.lib.AD_SERVER_URL";

    private Utils() {
    }

    /**
     * @throws IllegalArgumentException with {@code message} when {@code value} is null
     */
    public static void checkNotNull(Object value, String message) throws IllegalArgumentException {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * @return the number in {@code value}, or {@code defaultValue} when there is none
     */
    public static Integer getIntValue(String value, Integer defaultValue) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @return the date in {@code value} written as {@code pattern}, or null when there is none
     */
    public static Date getDateFromString(String value, String pattern) {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @return the ad server's address from the app's manifest meta-data
     */
    public static String getAdServerUrl(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(AD_SERVER_URL_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
