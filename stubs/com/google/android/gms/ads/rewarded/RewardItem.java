// Stand-in for AdMob's com.google.android.gms.ads.rewarded.RewardItem (the app reads none of its members).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
