/*
 * Robolectric tests of the content download flow. Each test launches the app with a chosen amount
 * of free storage and with or without Wi-Fi, waits for the test-mode dialog, and walks the dialogs
 * by clicking the views that show given texts. The happy paths check that the fetched pack matches
 * the copy under stubs/www/content byte for byte. The cancel paths expect the app to exit with
 * code 0. A resolution whose pack is absent must end in the failed state with its dialog shown.
 */
package com.renmelor.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ea.blast.MainActivity;
import com.renmelor.shs_row_wf.AppHarness;
import com.renmelor.shs_row_wf.SHS09Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ContentDownloadTests {
    /**
     * Set by start for each test, and used to find the files directory that receives the pack.
     */
    private SHS09Activity activity;

    /** Launches the app with this much free storage (4 KB blocks) and Wi-Fi or not, up to the test mode. */
    private void start(boolean wifi, int freeBlocks) {
        activity = AppHarness.launch().get();
        // The storage has 1000 blocks in total, with freeBlocks both free and available. 1000 free
        // blocks of 4096 bytes is 4,096,000 bytes, while 0 leaves no room at all.
        ShadowStatFs.registerStats(activity.getFilesDir(), 1000, freeBlocks, freeBlocks);
        if (wifi) {
            shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                    ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, true));
        }
        AppHarness.firstSurface(activity);
        // Steps are awaited in order: the first surface, then download state 0, then the test-mode
        // dialog. This makes every test start from the same dialog.
        AppHarness.awaitLog("DownloadActivity", "setState 0");
        find("TEST MODE");
    }

    /** The view showing this text in the latest dialog. */
    private static TextView find(String text) {
        // Only the newest dialog is searched. The text doubles as the assertion message, so a
        // failure names the missing text.
        TextView found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    private static TextView find(View view, String text) {
        // The search is depth-first in child order and returns the first match. For a view that is
        // not a ViewGroup the loop runs zero times, so the search returns null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the module to hand the fetched pack to the app and checks it came whole. */
    private File awaitPack(String resolution) throws Exception {
        File pack = new File(activity.getFilesDir(), resolution + ".pack");
        // Result code -1 is Activity.RESULT_OK. The log line has to name the exact pack path in
        // the files directory.
        AppHarness.awaitLog("SHS09", "On Result Called with Asset Path:" + pack.getAbsolutePath() + " Result Code: -1");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/www/content", resolution + ".pack")), Files.readAllBytes(pack.toPath()));
        return pack;
    }

    @Test
    public void picksPackDownloadsItAndShowsTheGame() throws Exception {
        start(true, 1000);
        find("WVGA 480x800").performClick();
        find("Download the 480x800 content over Wi-Fi now?");
        find("Yes").performClick();
        awaitPack("480x800");
        // 100 ms of looper time lets the switch to the game run. After it, the game's frame layout
        // must sit directly in the activity's content view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertSame(activity.findViewById(android.R.id.content), MainActivity.instance.mFrameLayout.getParent());
    }

    @Test
    public void tooLittleSpaceComesBeforeWifiAndEndsCancelled() {
        // There is no free space even though Wi-Fi is on, so the space dialog must come before any
        // Wi-Fi question.
        start(true, 0);
        find("HVGA 320x480").performClick();
        find("NOT ENOUGH SPACE");
        // expectExit returns the exit code, and 0 marks the cancelled ending.
        assertEquals(0, AppHarness.expectExit(() -> find("OK").performClick()));
    }

    @Test
    public void withoutWifiAsksAndCanDownloadAnyway() throws Exception {
        start(false, 1000);
        find("qHD 540x960").performClick();
        find("NO WI-FI");
        find("Download").performClick();
        awaitPack("540x960");
    }

    @Test
    public void backOnTheTestModeEndsCancelled() {
        start(true, 1000);
        // Back on the test-mode dialog must end the app with code 0. idle lets the pending work
        // run inside the expected exit.
        assertEquals(0, AppHarness.expectExit(() -> {
            ShadowDialog.getLatestDialog().onBackPressed();
            AppHarness.idle();
        }));
    }

    @Test
    public void packTheServerLacksFailsAndSaysSo() {
        start(true, 1000);
        // The dialogs are skipped here: the module is given a resolution and put straight into the
        // downloading state. The server has no 240x320 pack, so the state must become
        // STATE_FAILED.
        DownloadActivityInternal module = DownloadActivityInternal.getMainActivity();
        module.setTestModeResolution("240x320");
        module.setState(DownloadActivityInternal.STATE_DOWNLOADING);
        AppHarness.awaitLog("DownloadActivity", "setState " + DownloadActivityInternal.STATE_FAILED);
        find("DOWNLOAD FAILED");
    }
}
