package com.ea.blast;

import android.os.Environment;

public class GetAppDataDirectoryDelegate {
	/**
	 * The app's private files directory; no storage mount is needed.
	 */
	public String GetAppDataDirectory() {
		return MainActivity.instance.getFilesDir().getAbsolutePath();
	}

	public String GetExternalStorageDirectory() {
		// Returns the SDcard path, or an empty string when it is not mounted.
		String SDCardPath = "";
		String extStorageState = Environment.getExternalStorageState();
		// A read-only mount also yields the empty string, because only MEDIA_MOUNTED passes.
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			SDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return SDCardPath;
	}
}
