/* Stand-in for the Facebook Audience Network SDK: no ads are served (see README). */
package com.facebook.ads;

import android.content.Context;

import standin.StandInInterstitial;

public class InterstitialAd implements Ad {

    private final StandInInterstitial standIn = new StandInInterstitial();
    private final String placementId;
    private InterstitialAdListener listener;

    /**
     * The context is ignored here, whereas Audience Network uses it to show the full-screen ad.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        standIn.load(placementId, () -> listener.onAdLoaded(this), () -> listener.onError(this, new AdError()));
    }

    public boolean isAdLoaded() {
        return standIn.isLoaded();
    }

    public void show() {
        standIn.show(() -> listener.onInterstitialDismissed(this));
    }
}
