/*
 * Robolectric tests of SHS09AdManager and the Rentavik ad views it drives. With a connection,
 * banners appear in the dynamic layout as whatever network each zone names. Without one, a static
 * image sized per screen appears, and tapping it asks for Wi-Fi. Interstitials open
 * RentavikFullscreenActivity. A failed interstitial leads to a precache that the next display
 * uses, and a throttled request is asked again once the wait ends. RentavikView reads the ad
 * server on a thread of its own and posts the answer to the main looper, so most checks poll
 * through await.
 */
package com.renmelor.shs_row_wf;

import static com.renmelor.shs_row_wf.AppHarness.awaitEngine;
import static com.renmelor.shs_row_wf.AppHarness.awaitLog;
import static com.renmelor.shs_row_wf.AppHarness.count;
import static com.renmelor.shs_row_wf.AppHarness.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.medialets.advertising.AdManagerService;
import com.rentavik.lib.component.networkcomponent.rentavik.RentavikFullscreenActivity;
import com.rentavik.lib.ui.RentavikView;
import com.smaato.SOMA.SOMABanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class AdsTests {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the value is there, as the ad server answers from a thread. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // The loop polls for up to 10 s of real time, running the main looper and sleeping 10 ms
        // on each pass. A null result means not yet, which is why callers wrap booleans as true or
        // null.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            AppHarness.idle();
            T found = value.get();
            if (found != null) {
                return found;
            }
        }
        fail("never came");
        return null;
    }

    /** The network's banner shown in the banner view. */
    private static View banner(Class<?> type) {
        // The banner view's first child is the wrapper, and its first child is the network banner.
        // The result is null while either is missing or is of another type, so await keeps
        // polling.
        View wrapper = SHS09AdManager.adView.getChildAt(0);
        View banner = wrapper == null ? null : ((ViewGroup) wrapper).getChildAt(0);
        return type.isInstance(banner) ? banner : null;
    }

    @Test
    public void bannersWithConnectionShowTheZoneNetworksAndTapsReachTheEngine() throws Exception {
        RuntimeEnvironment.setQualifiers("w480dp-h800dp");
        launch();
        RentavikView.setLogLevel(Log.INFO);
        SHS09AdManager ads = SHS09AdManager.adManager;
        assertEquals(1, SHS09AdManager.shsIsWifiOn());
        // A Wi-Fi-only device has no mobile network info.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile info and Wi-Fi connected, shsIsWifiOn must still give 1.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, SHS09AdManager.shsIsWifiOn());

        SHS09AdManager.displayMenuBannerAd();
        assertSame(ads.dynamicAdViewGroup, ads.dynamicAdLayout.getParent());
        // The menu zone names SOMABanner's network, and the banner must carry the zone's publisher
        // id from the answer's params.
        View smaato = await(() -> banner(SOMABanner.class));
        assertEquals("923000001", ReflectionHelpers.getField(smaato, "pubID"));
        // A touch down at (1, 1) on the wrapper must reach the engine as a click tagged with the
        // network name.
        SHS09AdManager.adView.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        awaitEngine("BannerClicked(smaato)");

        // The Medialets banner waits for its service, then comes with the next request of the session.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AdManagerService.class),
                Robolectric.setupService(AdManagerService.class).onBind(null));
        SHS09AdManager.displayInGameBannerAd();
        // RentavikView turns the adaptor's IllegalArgumentException into this log and a
        // failedToLoad. It leaves no ad, so noAd schedules the next request after the session
        // life.
        awaitLog("RentavikView", "medialets refused the params");
        // 30 s of looper time lets that delayed request fire. By then the bound service is there,
        // so the second answer gives the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        View medialets = await(() -> banner(com.medialets.advertising.BannerAdView.class));
        assertEquals("ingame", ReflectionHelpers.getField(medialets, "slotName"));
        assertEquals(80, (int) ReflectionHelpers.getField(medialets, "height"));
        // The in-game banner reuses the same dynamic layout, which stays attached.
        assertSame(ads.dynamicAdViewGroup, ads.dynamicAdLayout.getParent());

        SHS09AdManager.removeLevelMenuAd();
        assertNull(ads.dynamicAdLayout.getParent());
    }

    @Test
    public void withoutConnectionTheStaticAdIsSizedByScreenHeightAndAsksForWifi() throws Exception {
        // Each row holds the screen height in dp, the width in dp, the expected static-ad height,
        // and the drawable chosen for that height.
        int[][] heights = {{800, 480, 80, R.drawable.staticad800}, {854, 480, 134, R.drawable.staticad854},
                {960, 540, 150, R.drawable.staticad960}};
        for (int[] height : heights) {
            RuntimeEnvironment.setQualifiers("w" + height[1] + "dp-h" + height[0] + "dp");
            launch();
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Both mobile and Wi-Fi are disconnected, so the manager falls back to the static ad.
            for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
                shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
            }
            assertEquals(0, SHS09AdManager.shsIsWifiOn());
            SHS09AdManager ads = SHS09AdManager.adManager;

            SHS09AdManager.displayMenuBannerAd();
            assertSame(ads.staticAdViewGroup, ads.staticAdLayout.getParent());
            assertEquals(height[1], ads.staticAdLayout.getLayoutParams().width);
            assertEquals(height[2], ads.staticAdLayout.getLayoutParams().height);
            assertEquals(height[3], shadowOf(SHS09AdManager.adButtonImage.getDrawable()).getCreatedFromResId());
            SHS09AdManager.removeLevelMenuAd();
            assertNull(ads.staticAdLayout.getParent());
        }
        // The image keeps its click handler after the layout is removed. The click must open an
        // alert carrying the Wi-Fi message.
        SHS09AdManager.adButtonImage.performClick();
        assertEquals(app.getString(R.string.wifi_string), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void interstitialsShowFullScreenWithACloseButton() throws Exception {
        launch();
        // Clearing the shown flag makes the state start at 0. Closing the interstitial must then
        // raise it to 1.
        SHS09AdManager.interstitialAdShown = false;
        assertEquals(0, SHS09AdManager.checkInterstitialAdState());

        SHS09AdManager.displayLaunchIntertitialAd();
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(RentavikFullscreenActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the recorded intent. Its onCreate takes the ad view that show
        // left in a static field, so it is built once and after the request.
        Activity fullscreen = Robolectric.buildActivity(RentavikFullscreenActivity.class, intent).setup().get();
        // The content's first child is the decorator's view. Its second child is clicked as the
        // close button, which must finish the activity.
        ViewGroup decorated = (ViewGroup) ((ViewGroup) fullscreen.findViewById(android.R.id.content)).getChildAt(0);
        decorated.getChildAt(1).performClick();
        assertTrue(fullscreen.isFinishing());
        assertEquals(1, SHS09AdManager.checkInterstitialAdState());

        SHS09AdManager.displayInGameIntertitialAd();
        assertEquals(RentavikFullscreenActivity.class.getName(),
                await(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName());
    }

    @Test
    public void failedToDisplayAdsPrecachesAnInterstitialForTheNextDisplay() throws Exception {
        launch();
        SHS09AdManager.mAdPrecached = false;
        SHS09AdManager.mInterstitialView.setZoneId("NO_SUCH_ZONE");
        // The missing zone gives no usable answer, so the request ends in failedToDisplayAds.
        SHS09AdManager.mInterstitialView.sendRequestForAd();
        // The next request, the precache, goes to the zone set meanwhile.
        SHS09AdManager.adManager.createLaunchIntertitialAd();
        // await treats null as not yet, so the flag is mapped to true or null.
        await(() -> SHS09AdManager.mAdPrecached ? true : null);

        // A precached ad that has loaded is shown directly by sendRequestForAd without a new
        // request. The start is therefore recorded at once, with no await.
        SHS09AdManager.displayLaunchIntertitialAd();
        assertEquals(RentavikFullscreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void throttledRequestIsRetriedAfterTheWait() throws Exception {
        launch();
        RentavikView.setLogLevel(Log.INFO);
        SHS09AdManager.mInterstitialView.setZoneId("THROTTLED_ZONE_ID");
        SHS09AdManager.mInterstitialView.precacheAd();
        // On a waitMs answer, RentavikView only reports the wait to its listener and schedules
        // nothing itself, so the second ask is started from outside it.
        awaitLog("RentavikView", "Throttled for 5000 ms");
        // After 4999 of the 5000 ms there is still one ask. One more millisecond must bring the
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(1, count("RentavikView", "Asking http://127.0.0.1:18642/ads/YOUR_RENTAVIK_PUBLISHER_ID/THROTTLED"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, count("RentavikView", "Asking http://127.0.0.1:18642/ads/YOUR_RENTAVIK_PUBLISHER_ID/THROTTLED"));
    }
}
