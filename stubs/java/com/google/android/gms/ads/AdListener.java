// Stand-in for the Google Mobile Ads SDK's AdListener: empty callbacks, never called since no ads are served.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Ad loaded. */
    public void a() {
    }

    /** Ad opened. */
    public void b() {
    }

    /** Ad closed. */
    public void c() {
    }

    /** Left the application. */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
