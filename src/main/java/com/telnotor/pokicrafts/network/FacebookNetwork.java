/*
 * Wraps the Facebook Audience Network SDK behind AdNetwork. load creates an interstitial for the
 * placement id, starts loading it, and maps error, loaded and dismissed events to listener. show
 * displays the ad only when it reports loaded. createBannerView builds a 50dp-high banner, starts
 * loading it at once, and forwards only failures.
 */
package com.telnotor.pokicrafts.network;

import android.app.Activity;
import android.view.View;

import com.telnotor.pokicrafts.ads.AdNetwork;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookNetwork extends AdNetwork {

    private InterstitialAd interstitial;

    @Override
    public void load(Activity activity, String adUnitId) {
        interstitial = new InterstitialAd(activity, adUnitId);
        interstitial.loadAd();
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Only this callback guards the listener call. Any exception from onAdFailed,
                // including one from a null listener, is printed and swallowed rather than thrown
                // into the SDK.
                try {
                    listener.onAdFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded();
            }

            // Clicks, impressions and display events are ignored; only errors, loads and
            // dismissals reach listener.
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal maps to onAdClosed, the event the other wrappers raise when their
                // interstitial closes.
                listener.onAdClosed();
            }
        });
    }

    @Override
    public void show() {
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
        }
    }

    public View createBannerView(Activity activity, String adUnitId) {
        AdView adView = new AdView(activity, adUnitId, AdSize.BANNER_HEIGHT_50);
        // Unlike the other wrappers' banners, loading starts here, before the listener is
        // attached.
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Only failures are forwarded; a successful banner load produces no callback.
                listener.onBannerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        return adView;
    }
}
