/*
 * Callbacks an ad network wrapper fires on interstitial load, failure, close and banner failure.
 */
package com.telnotor.pokicrafts.ads;

public interface AdListener2 {

    void onAdLoaded();

    void onBannerFailed();

    void onAdFailed();

    void onAdClosed();
}
