package com.renmelor.shs_row_wf;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the content-download screen. The first surface starts the download module; frames
 * only clear the screen behind its views.
 */
public class ContentDownloadRenderer implements GLSurfaceView.Renderer {
	private final SHS09Activity activity;
	private boolean started;

	public ContentDownloadRenderer(SHS09Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A surface is made again after each pause; the module starts on the first one only.
		if (!started) {
			started = true;
			activity.startDownloadActivity(gl);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
}
