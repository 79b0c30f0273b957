/* Stand-in for the Google Mobile Ads SDK: no ads are served (see README). */
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandInInterstitial;

public class InterstitialAd {

    private final StandInInterstitial standIn = new StandInInterstitial();
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        standIn.load(adUnitId, () -> listener.onAdLoaded(), () -> listener.onAdFailedToLoad(3));
    }

    public boolean isLoaded() {
        return standIn.isLoaded();
    }

    /**
     * Shows nothing, unlike the real SDK, and only reports the ad closed later once loaded.
     */
    public void show() {
        standIn.show(() -> listener.onAdClosed());
    }
}
