/*
 * Stand-in for the Google Mobile Ads SDK: there is no ad network, so the interstitial counts as
 * loaded once loadAd is called, and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // The SDK loads asynchronously and reports isLoaded as true only after the network returns
        // an ad; here the flag is true at once.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
