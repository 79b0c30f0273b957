/* Stand-in for the Appnext SDK: no ads are served (see README). */
package com.appnext.banners;

import android.content.Context;

import com.appnext.core.AppnextError;

import standin.StandInBanner;

/** Loads when it is attached to a window. */
public class BaseBannerView extends StandInBanner {

    private String placementId;
    private BannerListener listener;

    public BaseBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The size is ignored here, unlike in the SDK.
     */
    public void setBannerSize(BannerSize bannerSize) {
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        load(placementId, () -> listener.onError(new AppnextError()));
    }
}
