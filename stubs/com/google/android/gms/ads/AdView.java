/* Stand-in for the Google Mobile Ads SDK: no ads are served (see README). */
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandInBanner;

public class AdView extends StandInBanner {

    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is ignored; the Mobile Ads AdView sizes itself from it.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        load(adUnitId, () -> listener.onAdFailedToLoad(3));
    }
}
