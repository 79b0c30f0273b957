/* Stand-in for the Google Mobile Ads SDK, under the member names that the callers use: no ads are served (see README). */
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
        standIn.load(adUnitId, () -> listener.d(), () -> listener.onAdFailedToLoad(3));
    }

    /** Is the ad loaded. */
    public boolean a() {
        return standIn.isLoaded();
    }

    /** Shows the ad. */
    public void b() {
        standIn.show(() -> listener.a());
    }
}
