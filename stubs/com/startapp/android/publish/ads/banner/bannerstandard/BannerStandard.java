/* Stand-in for the StartApp SDK: no ads are served (see README). */
package com.startapp.android.publish.ads.banner.bannerstandard;

import android.content.Context;

import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import standin.StandInBanner;

/** Loads, for the app id of the last StartAppSDK.init, when it is attached to a window. */
public class BannerStandard extends StandInBanner {

    private BannerListener listener;

    public BannerStandard(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Success never calls onReceiveAd, unlike the StartApp SDK.
        load(StartAppSDK.getAppId(), () -> listener.onFailedToReceiveAd(this));
    }
}
