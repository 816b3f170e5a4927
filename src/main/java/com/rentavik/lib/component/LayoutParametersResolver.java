package com.rentavik.lib.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Finds the size of the slot an ad goes into: the first fixed width and height from the ad's view
 * up through its parents.
 */
public class LayoutParametersResolver {
    private final View mView;

    /**
     * @param view - the view the ads show in
     */
    public LayoutParametersResolver(View view) {
        mView = view;
    }

    /**
     * @return new params of the slot size; the parent's width at the ad's own height when no
     *         fixed size is found
     */
    public ViewGroup.LayoutParams resolveParameters() {
        View view = mView;
        while (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.width > 0 && params.height > 0) {
                return new FrameLayout.LayoutParams(params.width, params.height);
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
