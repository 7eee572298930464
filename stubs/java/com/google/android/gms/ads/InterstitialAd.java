// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no ad is ever loaded, so none is shown
// and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** The ad unit id is unused: there is no ad service here. */
    public void setAdUnitId(String adUnitId) {
    }

    /** The listener is never called, since no ad loads. */
    public void setAdListener(AdListener adListener) {
    }

    /** Nothing is loaded: there is no ad service here. */
    public void loadAd(AdRequest request) {
    }

    /** Is an ad loaded: never. */
    public boolean a() {
        return false;
    }

    /** Show: nothing to show, since no ad is loaded. */
    public void b() {
    }
}
