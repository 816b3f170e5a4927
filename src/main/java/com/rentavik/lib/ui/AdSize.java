package com.rentavik.lib.ui;

/**
 * The size of a {@link RentavikView} in pixels.
 */
public final class AdSize {
    public final int mWidth;
    public final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
