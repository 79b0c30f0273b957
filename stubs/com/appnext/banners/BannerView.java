/* Stand-in for the Appnext SDK: no ads are served (see README). */
package com.appnext.banners;

import android.content.Context;

public class BannerView extends BaseBannerView {

    public BannerView(Context context) {
        super(context);
    }
}
