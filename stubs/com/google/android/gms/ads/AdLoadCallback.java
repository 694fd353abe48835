// Stand-in for AdMob's com.google.android.gms.ads.AdLoadCallback: what a full-screen ad's load reports.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
