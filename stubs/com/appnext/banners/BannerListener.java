/* Stand-in for the Appnext SDK: no ads are served (see README). */
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {

    public void onError(AppnextError error) {
    }
}
