/* Stand-in for the StartApp SDK: no ads are served (see README). */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import standin.StandInInterstitial;

public class StartAppAd extends Ad {

    private final StandInInterstitial standIn = new StandInInterstitial();

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(final AdEventListener listener) {
        standIn.load(StartAppSDK.getAppId(), () -> listener.onReceiveAd(this), () -> listener.onFailedToReceiveAd(this));
    }

    public boolean isReady() {
        return standIn.isLoaded();
    }

    /**
     * Displays nothing, unlike StartApp, and never calls adDisplayed; a ready ad only reports
     * adHidden later.
     */
    public void showAd(final AdDisplayListener listener) {
        standIn.show(() -> listener.adHidden(this));
    }
}
