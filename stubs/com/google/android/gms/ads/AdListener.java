// Stand-in for AdMob's com.google.android.gms.ads.AdListener (banner callbacks), called members only.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    /** Reported when the user taps the ad. */
    public void onAdOpened() {
    }
}
