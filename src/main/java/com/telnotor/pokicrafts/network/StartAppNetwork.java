/*
 * Wraps the StartApp SDK behind AdNetwork. load initializes the SDK with the given id, creates a
 * StartAppAd and loads it, reporting received or failed ads to listener. show displays the ad when
 * it is ready, and only at that point attaches the listener that reports the close.
 * createBannerView initializes the SDK again and returns a banner that reports only failures.
 */
package com.telnotor.pokicrafts.network;

import android.app.Activity;
import android.view.View;

import com.telnotor.pokicrafts.ads.AdNetwork;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppNetwork extends AdNetwork {

    private StartAppAd interstitial;

    @Override
    public void load(Activity activity, String adUnitId) {
        // The unit id serves as the app id for SDK initialization, which repeats on each load.
        StartAppSDK.init(activity, adUnitId, true);
        interstitial = new StartAppAd(activity);
        // Load results come through the listener given to loadAd. Close events come only through
        // the one given to showAd in show.
        interstitial.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                listener.onAdLoaded();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onAdFailed();
            }
        });
    }

    @Override
    public void show() {
        // interstitial is not null-checked here, so load must run before show.
        if (interstitial.isReady()) {
            interstitial.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    listener.onAdClosed();
                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adClicked(Ad ad) {
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                }
            });
        }
    }

    public View createBannerView(Activity activity, String adUnitId) {
        // Initialization repeats here, so a banner can be created without a prior load call.
        StartAppSDK.init(activity, adUnitId, true);
        BannerStandard standard = new Banner(activity);
        standard.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                listener.onBannerFailed();
            }

            @Override
            public void onClick(View view) {
            }
        });
        return standard;
    }
}
