package com.rentavik.lib.component.networkcomponent.rentavik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows an ad full screen, wrapped by the decorator registered for the ad's kind (for example a
 * close button around it).
 */
public class RentavikFullscreenActivity extends Activity {

    /**
     * Wraps a full-screen ad for the activity that shows it.
     */
    public interface IDecorator {
        /**
         * @return the view to show: {@code view} with what the decorator adds
         */
        View decorate(View view, Activity activity);
    }

    /** Extra of the intent: the ad's kind. */
    private static final String EXTRA_KIND = "kind";

    /** The decorators by ad kind. */
    private static final Map<String, IDecorator> sDecorators = new HashMap<String, IDecorator>();

    /** The ad for the activity being started; views can't travel in the intent. */
    private static View sAdView;

    public static void addDecorator(String kind, IDecorator decorator) {
        sDecorators.put(kind, decorator);
    }

    public static void removeDecorator(String kind) {
        sDecorators.remove(kind);
    }

    /**
     * Starts the activity showing {@code adView} under the decorator of {@code kind}.
     */
    public static void show(Context context, View adView, String kind) {
        sAdView = adView;
        Intent intent = new Intent(context, RentavikFullscreenActivity.class).putExtra(EXTRA_KIND, kind);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = sAdView;
        sAdView = null;
        // Recreated after the ad has gone (the process was restarted): nothing to show.
        if (view == null) {
            finish();
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        IDecorator decorator = sDecorators.get(getIntent().getStringExtra(EXTRA_KIND));
        setContentView(decorator != null ? decorator.decorate(view, this) : view);
    }
}
