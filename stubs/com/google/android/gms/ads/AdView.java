// Stand-in for AdMob's com.google.android.gms.ads.AdView (banner), called members only. No ad network:
// loadAd shows a plain grey "Ad" placeholder of the ad size and reports onAdLoaded (or onAdFailedToLoad
// without an ad unit id or size); tapping it reports onAdOpened.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * AdMob throws IllegalStateException when the ad unit id is set a second time, but this stub
     * just replaces it.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
                if (adListener != null)
                    adListener.onAdFailedToLoad(new LoadAdError(1, "stand-in: no ad unit or size"));
                return;
            }
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.getHeight(), getResources().getDisplayMetrics());
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, h));
            placeholder.setOnClickListener(v -> {
                if (adListener != null)
                    adListener.onAdOpened();
            });
            if (adListener != null)
                adListener.onAdLoaded();
        });
    }

    /**
     * Does nothing here, while AdMob resumes or pauses the banner's refreshing.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        removeAllViews();
        adListener = null;
    }
}
