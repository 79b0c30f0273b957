/*
 * Wraps the Appnext SDK behind AdNetwork. load initializes the SDK, then creates and loads an
 * interstitial for the given placement id. It routes the error, loaded and closed callbacks to
 * listener. show displays the ad only when the SDK reports it loaded, and otherwise does nothing.
 * createBannerView returns a banner with placement and size set that reports only errors.
 */
package com.telnotor.pokicrafts.network;

import android.app.Activity;
import android.view.View;

import com.telnotor.pokicrafts.ads.AdNetwork;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.banners.BaseBannerView;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class AppnextNetwork extends AdNetwork {

    private Interstitial interstitial;

    @Override
    public void load(Activity activity, String adUnitId) {
        // Appnext.init runs on every load call, before the interstitial is created.
        Appnext.init(activity);
        interstitial = new Interstitial(activity, adUnitId);
        interstitial.loadAd();
        // Callbacks are attached after loadAd. Each one forwards without inspecting the error
        // string or creative type.
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                listener.onAdFailed();
            }
        });
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                listener.onAdLoaded();
            }
        });
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
    }

    @Override
    public void show() {
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.showAd();
        }
    }

    /**
     * No load request is made here; loading the returned view is left to the caller.
     */
    public View createBannerView(Activity activity, String adUnitId) {
        BaseBannerView bannerView = new BannerView(activity);
        bannerView.setPlacementId(adUnitId);
        bannerView.setBannerSize(BannerSize.BANNER);
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onError(AppnextError error) {
                super.onError(error);
                // listener must be non-null by the time a banner error arrives.
                listener.onBannerFailed();
            }
        });
        return bannerView;
    }
}
