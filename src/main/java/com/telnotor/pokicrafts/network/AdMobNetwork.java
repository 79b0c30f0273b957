/*
 * Wraps Google Mobile Ads for interstitials and banners, turning its callbacks into AdListener2
 * calls on listener. load builds a fresh InterstitialAd for the activity and unit id and requests
 * it. show displays it only once it has loaded, so an early call does nothing. createBannerView
 * returns a banner view whose only reported event is failure.
 */
package com.telnotor.pokicrafts.network;

import android.app.Activity;
import android.view.View;

import com.telnotor.pokicrafts.ads.AdNetwork;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobNetwork extends AdNetwork {

    private InterstitialAd interstitial;

    @Override
    public void load(Activity activity, String adUnitId) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(adUnitId);
        AdRequest request = new AdRequest.Builder().build();
        interstitial.loadAd(request);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // listener must be set before load, since each callback dereferences it.
                listener.onAdFailed();
            }

            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
    }

    @Override
    public void show() {
        // Each load replaces interstitial, so show acts on the most recent request.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public View createBannerView(Activity activity, String adUnitId) {
        AdView bannerView = new AdView(activity);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(adUnitId);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onBannerFailed();
            }
        });
        // No request is issued here; the caller must call loadAd on the returned AdView before it
        // shows anything.
        return bannerView;
    }
}
