// Stand-in for AdMob's com.google.android.gms.ads.AdRequest (play-services-ads 20+), called members only.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
