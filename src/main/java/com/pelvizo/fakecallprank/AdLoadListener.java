package com.pelvizo.fakecallprank;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the AdMob interstitial once it has loaded.
 */
public class AdLoadListener extends AdListener {
    private final CustomSms activity;

    public AdLoadListener(CustomSms activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.showInterstitial();
    }
}
