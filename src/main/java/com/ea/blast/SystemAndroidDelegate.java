package com.ea.blast;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

// ----------------------------------------------------------------------------
/**
* The SystemAndroidDelegate class provides information about the system on which we
* are running. 
*/
public class SystemAndroidDelegate
{
    // ------------------------------------------------------------------------
    // PUBLIC METHODS
    // ------------------------------------------------------------------------

    SystemAndroidDelegate()
    {
        // Every value is returned as a String for native code; numeric results must be parsed by
        // the caller.
        mTelephonyManager = (TelephonyManager) MainActivity.instance.getSystemService(Context.TELEPHONY_SERVICE);
        mPackageManager = MainActivity.instance.getPackageManager();
        // Overwrites the field's initial 3. A non-numeric SDK string would throw
        // NumberFormatException out of the constructor.
        mApiLevel = Integer.parseInt(Build.VERSION.SDK);
    }

    //================================
    // OS
    
    /**
     * Returns the raw platform name.
     *
     * @return - A String representing the raw platform name
     */
    public String GetPlatformRawName()
    {
        return "Android";
    }

    /**
     * The simplified platform to be exposed externally.
     *
     * @return - A String representing the simplified platform name
     */
    public String GetPlatformStdName()
    {
        return "Android";
    }

    /**
     * Returns the platform version.
     *
     * @return - A String representing the platform version
     */
    public String GetPlatformVersion()
    {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the platform API level.
     *
     * @return - A String representing the platform API level
     */
    public String GetApiLevel()
    {
        return Build.VERSION.SDK;
    }

    //================================
    // DEVICE
    
    /**
     * Returns a description of the device.
     *
     * @return - A String representing the device name
     */
    public String GetDeviceName()
    {
        return Build.DEVICE;
    }

    /**
     * Returns a unique ID used to identify this device.
     *
     * @return - A String representing the unique id
     */
    public String GetDeviceUniqueId()
    {
        // Needs the READ_PHONE_STATE permission, and the result can be null.
        return mTelephonyManager.getDeviceId();
    }

    /**
     * Returns the model of the device.
     *
     * @return - A String representing the device model
     */
    public String GetDeviceModel()
    {
        return Build.MODEL;
    }

    /**
     * Returns the phone number reported for line 1.
     *
     * @return - A String representing the line 1 phone number
     */
    public String GetPhoneNumber()
    {
        // Needs the READ_PHONE_STATE permission; the result can be null or empty when no number is
        // stored.
        return mTelephonyManager.getLine1Number();
    }

    /**
     * Returns the locale currently used.
     *
     * @return - A String representing the current local in format
     *           [language_country_variant]
     */
    public String GetLocale()
    {
        // Example: "en_US", or just "en" when no country is set.
        return Locale.getDefault().toString();
    }

    /**
     * Returns the language currently used.
     *
     * @return - A String representing the current language (two-letter ISO-639-1
     *           code where available, otherwise three-letter ISO-639-3)
     */
    public String GetLanguage()
    {
        // Example: "en" for an English locale.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns the total RAM on the device.
     *
     * @return - Always "-1", the total RAM is not detected.
     */
    public String GetTotalRAM()
    {
        // Fixed value; nothing is queried from the device.
        return "-1";
    }
    
    //================================
    // CPU

    /**
     * Returns the processor architecture for this device.
     *
     * @return - A String representing the device's processor architecture
     */
    public String GetProcessorArchitecture()
    {
        // Always the empty string.
        return "";
    }

    /**
     * Returns the chipset for this device.
     *
     * @return - A String representing the chipset on the device
     */
    public String GetChipset()
    {
        // Always the empty string.
        return "";
    }
    
    //================================
    // HARDWARE
    
    /**
     * Returns the number of display screens on this device.
     *
     * @return - A String representing the number of display screens on this device
     */
    public String GetDisplayCount()
    {
        // The hardware counts below are constants, not read from the device, so they can differ
        // from the real hardware.
        return "1";
    }

    /**
     * Returns the number of accelerometers on this device.
     *
     * @return - A String representing the number of accelerometers on this device
     */
    public String GetAccelerometerCount()
    {
        return "1";
    }

    /**
     * Returns the number of compasses on this device.
     *
     * @return - A String representing the number of compasses on this device
     */
    public String GetCompassCount()
    {
        return "0";
    }

    /**
     * Returns the number of gyroscopes on this device.
     *
     * @return - A String representing the number of gyroscopes on this device
     */
    public String GetGyroscopeCount()
    {
        return "0";
    }

    /**
     * Returns the number of vibrators on this device.
     *
     * @return - A String representing the number of vibrators on this device
     */
    public String GetVibratorCount()
    {
        return "1";
    }

    /**
     * Returns the number of touchscreens on this device.
     *
     * @return - A String representing the number of touchscreens on this device
     */
    public String GetTouchscreenCount()
    {
        return "1";
    }

    /**
     * Returns the number of physical keyboards on this device.
     *
     * @return - A String representing the number of physical keyboards on this device
     */
    public String GetPhysicalKeyboardCount()
    {
        return "1";
    }

    /**
     * Returns the number of virtual keyboards on this device.
     *
     * @return - A String representing the number of virtual keyboards on this device
     */
    public String GetVirtualKeyboardCount()
    {
        return "1";
    }

    /**
     * Returns the number of cameras on this device.
     *
     * @return - A String representing the number of cameras on this device
     */
    public String GetCameraCount()
    {
        return "0";
    }

    /**
     * Returns the number of microphones on this device.
     *
     * @return - A String representing the number of microphones on this device
     */
    public String GetMicrophoneCount()
    {
        return "0";
    }

    /**
     * Returns whether the battery state is available on this device.
     *
     * @return - A String representing whether the battery state is available.
     */
    public String IsBatteryStateAvailable()
    {
        // Always "0", meaning unavailable.
        return "0";
    }
    
    public boolean IntentView(final String url)
    {
    	// True means only that startActivity did not throw, not that anything was shown.
    	boolean changed = false;
        try
        {
        	// Only ActivityNotFoundException is caught; any other exception, such as one from a
        	// bad URL, propagates.
        	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        	MainActivity.instance.startActivity(browserIntent);
        	changed = true;
        }
        catch (ActivityNotFoundException ex)
        {
        }
        return changed;
    }

    // ------------------------------------------------------------------------
    // PRIVATE VARIABLES
    // ------------------------------------------------------------------------

    // Telephone manager.
    private TelephonyManager mTelephonyManager = null;

    // Package manager.
    private PackageManager mPackageManager = null;

    // API level on this device.
    private int mApiLevel = 3;
}
