/*
 * Declares two native hooks: Startup receives the app's AssetManager, and Shutdown takes no
 * arguments.
 */
package com.ea.EAIO;

import android.content.res.AssetManager;

public class EAIO
{
	public static native void Startup(AssetManager assetManager);
	public static native void Shutdown();
}
