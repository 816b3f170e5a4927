/*
 * Checks that the ad adaptor refuses parameters without a pubID and maps the server and client
 * targeting values onto the banner view's fields.
 */
package com.rentavik.lib.component.networkcomponent.smaato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rentavik.lib.component.LayoutParametersResolver;
import com.smaato.SOMA.SOMABanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SmaatoAdaptorTest {
    @Test
    public void serverParamsAndClientTargetingReachTheBannerAndNoPubIdIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        SmaatoAdaptor adaptor = new SmaatoAdaptor(context, "test");
        adaptor.setUp(null, "menubanner", new LayoutParametersResolver(new View(context)));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("adSpaceID", "65");
        // The client targeting map is nested inside the server params, and its keys must match the
        // ones the adaptor reads exactly.
        params.put("clientTargetingParams", Map.of("dateOfBitrh", "01/01/2000", "gender", "Female", "keyWords", "cars"));
        try {
            adaptor.setParameters(params);
            fail("no pubID");
        } catch (IllegalArgumentException expected) {
        }
        // With pubID added, the same map is accepted.
        params.put("pubID", "923");
        adaptor.setParameters(params);

        SOMABanner banner = (SOMABanner) ((ViewGroup) adaptor.getNewAd()).getChildAt(0);
        assertEquals("923", ReflectionHelpers.getField(banner, "pubID"));
        // adSpaceID lands in the banner's adID field, and keyWords lands in keywordSearch.
        assertEquals("65", ReflectionHelpers.getField(banner, "adID"));
        // Age is checked as the current year minus 2000, the birth year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, (int) ReflectionHelpers.getField(banner, "age"));
        assertEquals("Female", ReflectionHelpers.getField(banner, "gender"));
        assertEquals("cars", ReflectionHelpers.getField(banner, "keywordSearch"));
    }
}
