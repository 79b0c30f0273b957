/* Stand-in for the Appnext SDK: no ads are served (see README). */
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

import standin.StandInInterstitial;

public class Interstitial {

    private final StandInInterstitial standIn = new StandInInterstitial();
    private final String placementId;
    private OnAdError onAdError;
    private OnAdLoaded onAdLoaded;
    private OnAdClosed onAdClosed;

    /**
     * The context is ignored here, whereas the Appnext SDK uses it to show the ad.
     */
    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void loadAd() {
        standIn.load(placementId, () -> onAdLoaded.adLoaded(placementId, AppnextAdCreativeType.STATIC),
                () -> onAdError.adError("No Ads"));
    }

    public boolean isAdLoaded() {
        return standIn.isLoaded();
    }

    public void showAd() {
        standIn.show(() -> onAdClosed.onAdClosed());
    }
}
