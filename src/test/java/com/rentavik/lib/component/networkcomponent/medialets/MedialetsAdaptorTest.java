/*
 * Checks that the ad adaptor refuses parameters while its service binding is pending, then passes
 * them to the banner it builds. The shadow application maps the service's component to the binder
 * from a real onBind, so the bind succeeds, but the connection callback is posted to the main
 * looper and lands only when the looper is idled.
 */
package com.rentavik.lib.component.networkcomponent.medialets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.medialets.advertising.AdManagerService;
import com.medialets.advertising.BannerAdView;
import com.rentavik.lib.component.LayoutParametersResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MedialetsAdaptorTest {
    @Test
    public void paramsAreRefusedUntilTheServiceIsConnectedThenReachTheBanner() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AdManagerService.class),
                Robolectric.setupService(AdManagerService.class).onBind(null));
        MedialetsAdaptor adaptor = new MedialetsAdaptor(app, "test");
        View slot = new View(app);
        slot.setLayoutParams(new ViewGroup.LayoutParams(300, 50));
        adaptor.setUp(null, "ingamebanner", new LayoutParametersResolver(slot));
        Map<String, String> params = Map.of("appId", "shs09", "slotName", "top", "slotKeywords", "games", "width", "320");
        try {
            adaptor.setParameters(params);
            fail("not connected yet");
        } catch (IllegalArgumentException expected) {
        }
        // Idling delivers the service connection; before it, setParameters throws.
        shadowOf(Looper.getMainLooper()).idle();
        adaptor.setParameters(params);

        BannerAdView banner = (BannerAdView) ((ViewGroup) adaptor.getNewAd()).getChildAt(0);
        assertEquals("top", ReflectionHelpers.getField(banner, "slotName"));
        assertEquals("games", ReflectionHelpers.getField(banner, "slotKeywords"));
        // Width 320 comes from the params, though the slot is 300 wide; height 50 comes from the
        // slot's layout params.
        assertEquals(320, (int) ReflectionHelpers.getField(banner, "width"));
        assertEquals(50, (int) ReflectionHelpers.getField(banner, "height"));
    }
}
