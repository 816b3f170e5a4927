package com.medialets.advertising;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the Medialets SDK's AdManagerService, the bound service its banners work through.
 * Binding hands out the service itself; it keeps no ads.
 */
public class AdManagerService extends Service {
	private final IBinder binder = new LocalBinder();

	/** What binding hands out. */
	public class LocalBinder extends Binder {
		public AdManagerService getService() {
			return AdManagerService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
