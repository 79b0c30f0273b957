/* Stand-in for the Facebook Audience Network SDK: no ads are served (see README). */
package com.facebook.ads;

import android.content.Context;

import standin.StandInBanner;

public class AdView extends StandInBanner implements Ad {

    private final String placementId;
    private AdListener listener;

    /**
     * adSize is ignored here, unlike in the SDK.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(placementId, () -> listener.onError(this, new AdError()));
    }
}
