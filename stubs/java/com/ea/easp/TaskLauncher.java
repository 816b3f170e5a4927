package com.ea.easp;

import android.opengl.GLSurfaceView;
import android.os.Handler;

/**
 * Stand-in for EASP's task launcher: runs work on the GL view's render thread, where the engine
 * expects its calls. The handler is for work on the UI thread, which nothing here asks for.
 */
public class TaskLauncher {
	private final GLSurfaceView view;

	public TaskLauncher(Handler handler, GLSurfaceView view) {
		this.view = view;
	}

	public void runInGLThread(Runnable task) {
		view.queueEvent(task);
	}
}
