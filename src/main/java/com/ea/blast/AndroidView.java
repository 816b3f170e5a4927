package com.ea.blast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's GL view. Its renderer hands the surface and frame events to native code, which
 * draws the game.
 */
public class AndroidView extends GLSurfaceView
{
	public AndroidView(Context context, boolean translucent, int depth, int stencil)
	{
		super(context);
		// A translucent surface needs an alpha channel; otherwise 565 colour is enough.
		if (translucent)
		{
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
			setEGLConfigChooser(8, 8, 8, 8, depth, stencil);
		}
		else
		{
			setEGLConfigChooser(5, 6, 5, 0, depth, stencil);
		}
		setRenderer(new Renderer()
		{
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config)
			{
				NativeOnSurfaceCreated();
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height)
			{
				NativeOnSurfaceChanged(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl)
			{
				NativeOnDrawFrame();
			}
		});
	}

	public static native void NativeOnSurfaceCreated();
	public static native void NativeOnSurfaceChanged(int width, int height);
	public static native void NativeOnDrawFrame();
}
