package com.renmelor.shs_row_wf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.ea.EAAudioCore.AndroidEAAudioCore;
import com.ea.blast.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.Permission;

import standin.StandInServer;

/** Launches SHS09Activity as the launcher does and waits for what the engine and the log hear. */
public final class AppHarness {
    private static StandInServer servers;

    /** Thrown in place of System.exit inside {@link #expectExit}. */
    public static final class ExitException extends SecurityException {
        public final int status;

        ExitException(int status) {
            this.status = status;
        }
    }

    private AppHarness() {
    }

    /** Resets the process-wide state that a real launch starts without, then launches as the launcher does. */
    public static ActivityController<SHS09Activity> launch() {
        startServers();
        ReflectionHelpers.setStaticField(MainActivity.class, "activityExists", false);
        ReflectionHelpers.setStaticField(AndroidEAAudioCore.class, "sInit", false);
        ActivityController<SHS09Activity> controller = Robolectric.buildActivity(SHS09Activity.class).setup();
        idle();
        return controller;
    }

    public static synchronized void startServers() {
        if (servers == null) {
            try {
                servers = StandInServer.start(StandInServer.PORT, new File(StandInServer.ROOT));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The GL thread makes the download view's first surface. */
    public static void firstSurface(SHS09Activity activity) {
        GLSurfaceView view = ReflectionHelpers.getField(activity, "glSurfaceView");
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getStaticField(SHS09Activity.class, "renderer");
        view.queueEvent(() -> renderer.onSurfaceCreated(null, null));
        awaitLog("SHS09", "startDownloadActivity");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many lines of the tag start with the message. */
    public static long count(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(message)).count();
    }

    public static boolean logged(String tag, String message) {
        return count(tag, message) > 0;
    }

    /** Waits for the line, running the main looper meanwhile, as GL and worker threads post to it. */
    public static void awaitLog(String tag, String message) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            if (logged(tag, message)) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("never logged " + tag + ": " + message + " in " + ShadowLog.getLogsForTag(tag));
    }

    /** What the engine stand-in heard: its calls with their arguments. */
    public static void awaitEngine(String call) {
        awaitLog("shs09", call);
    }

    /** Runs the code, which must end the process; returns the exit status. */
    public static int expectExit(Runnable code) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitException(status);
            }
        });
        try {
            code.run();
        } catch (Throwable thrown) {
            for (Throwable cause = thrown; cause != null; cause = cause.getCause()) {
                if (cause instanceof ExitException) {
                    return ((ExitException) cause).status;
                }
            }
            throw thrown;
        } finally {
            System.setSecurityManager(null);
        }
        fail("the process did not exit");
        return -1;
    }
}
