package com.renmelor.download;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The states of the download module. The test mode (DownloadTestMsgView) offers one content pack
 * per screen resolution; a pick leads to state 4 (not enough space), 2 (ask to download over
 * Wi-Fi) or 6 (no Wi-Fi: download anyway or not). Downloading fetches the pack from the content
 * server into the app's storage off the UI thread, and startGameActivity ends the module.
 */
public class DownloadActivityInternal {
	static final String TAG = "DownloadActivity";
	
	public static final int STATE_TEST_MODE	= 0;
	public static final int STATE_ASK_WIFI		= 2;
	public static final int STATE_DOWNLOADING	= 3;
	public static final int STATE_NO_SPACE		= 4;
	public static final int STATE_FAILED		= 5;
	public static final int STATE_NO_WIFI		= 6;
	
	private static DownloadActivityInternal mainActivity;
	
	protected Activity 			activity;
	protected Context 			context;
	protected IDownloadActivity	listener;
	protected CustomView		currentView;
	/** The content server's address, ending in '/'; a pack is its resolution plus ".pack". */
	protected String			serverUrl;
	private ArrayList<DownloadTest> tests = new ArrayList<DownloadTest>();
	private String				resolution;
	private String				assetPath;
	
	public DownloadActivityInternal(Activity activityIn) {
		activity = activityIn;
		context = activityIn;
		mainActivity = this;
		// One pack per screen height the app lays out for: 480, 800, 854 and 960.
		tests.add(new DownloadTest("HVGA 320x480", "320x480"));
		tests.add(new DownloadTest("WVGA 480x800", "480x800"));
		tests.add(new DownloadTest("FWVGA 480x854", "480x854"));
		tests.add(new DownloadTest("qHD 540x960", "540x960"));
	}
	
	public static DownloadActivityInternal getMainActivity() {
		return mainActivity;
	}
	
	public ArrayList<DownloadTest> getDownloadTests() {
		return tests;
	}
	
	public void setTestModeResolution(String resolutionIn) {
		Log.i(TAG, "setTestModeResolution " + resolutionIn);
		resolution = resolutionIn;
	}
	
	/**
	 * Whether the app's storage has room for the chosen pack, at the size the content server gave.
	 */
	public boolean isSpaceAvailableForDownload() {
		StatFs stat = new StatFs(context.getFilesDir().getPath());
		long free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		Log.i(TAG, "free " + free + " bytes, pack " + getPackSize() + " bytes");
		return free >= getPackSize();
	}
	
	public boolean isWifiAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}
	
	/**
	 * Closes the current view and shows the one of the state.
	 */
	public void setState(int state) {
		Log.i(TAG, "setState " + state);
		CustomView view;
		switch (state) {
		case STATE_ASK_WIFI:
			view = new DownloadMsgView(activity, "DOWNLOAD", "Download the " + resolution + " content over Wi-Fi now?",
					new String[] {"Yes", "No"}, new int[] {STATE_DOWNLOADING, DownloadMsgView.CANCEL});
			break;
		case STATE_NO_WIFI:
			view = new DownloadMsgView(activity, "NO WI-FI", "Wi-Fi is not connected. Download the " + resolution + " content anyway?",
					new String[] {"Download", "No"}, new int[] {STATE_DOWNLOADING, DownloadMsgView.CANCEL});
			break;
		case STATE_NO_SPACE:
			view = new DownloadMsgView(activity, "NOT ENOUGH SPACE", "The content needs " + (getPackSize() + 1023) / 1024 + " KB of free space.",
					new String[] {"OK"}, new int[] {DownloadMsgView.CANCEL});
			break;
		case STATE_DOWNLOADING:
			view = new DownloadMsgView(activity, "DOWNLOADING", "Downloading the " + resolution + " content...",
					new String[0], new int[0]);
			break;
		case STATE_FAILED:
			view = new DownloadMsgView(activity, "DOWNLOAD FAILED", "The content could not be downloaded.",
					new String[] {"OK"}, new int[] {DownloadMsgView.CANCEL});
			break;
		default:
			view = new DownloadTestMsgView(activity);
		}
		closeView();
		currentView = view;
		view.init();
		if (state == STATE_DOWNLOADING) {
			download();
		}
	}
	
	/**
	 * Closes the module's view and hands the result, with the pack's path after a download, to the
	 * activity.
	 */
	public void startGameActivity(int result) {
		Log.i(TAG, "startGameActivity " + result);
		closeView();
		listener.onResult(assetPath, result);
	}
	
	protected void closeView() {
		if (currentView != null) {
			currentView.clean();
			currentView = null;
		}
	}
	
	/**
	 * The size of a pack as the content server gives it (HEAD), or 0 when it does not answer.
	 */
	protected long fetchPackSize(String resolutionIn) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + resolutionIn + ".pack").openConnection();
			connection.setRequestMethod("HEAD");
			boolean found = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			long size = connection.getContentLength();
			connection.disconnect();
			if (found && size > 0) {
				return size;
			}
		} catch (IOException e) {
			Log.e(TAG, "no size of " + resolutionIn + ": " + e);
		}
		return 0;
	}
	
	private long getPackSize() {
		for (DownloadTest test : tests) {
			if (test.getResolution().equals(resolution)) {
				return test.size;
			}
		}
		return 0;
	}
	
	/**
	 * Fetches the chosen pack into the app's storage on a thread of its own, then goes on on the UI
	 * thread: to the game with the pack's path, or to the failure message.
	 */
	private void download() {
		final String url = serverUrl + resolution + ".pack";
		final File file = new File(context.getFilesDir(), resolution + ".pack");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean fetched = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[Constants.DEFAULT_BUFFER_SIZE];
						int count;
						while ((count = in.read(buffer)) != -1) {
							out.write(buffer, 0, count);
						}
					}
					fetched = true;
				} catch (IOException e) {
					Log.e(TAG, "download of " + url + " failed: " + e);
					file.delete();
				}
				final boolean done = fetched;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (done) {
							assetPath = file.getAbsolutePath();
							startGameActivity(Activity.RESULT_OK);
						} else {
							setState(STATE_FAILED);
						}
					}
				});
			}
		}, "ContentDownload").start();
	}
}
