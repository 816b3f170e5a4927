package com.renmelor.download;

/**
 * The activity that hosts the download module. It hears how the download ended: the path of the
 * fetched content pack and Activity.RESULT_OK, or Activity.RESULT_CANCELED.
 */
public interface IDownloadActivity {
	public void onResult(String assetPath, int result);
}
