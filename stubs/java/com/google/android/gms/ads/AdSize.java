// Stand-in for the Google Mobile Ads SDK's AdSize: a plain width and height in dp; no ads are served.
package com.google.android.gms.ads;

public final class AdSize {

    /** The standard banner size, 320x50. */
    public static final AdSize g = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
