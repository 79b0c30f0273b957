/* Stand-in for the StartApp SDK: no ads are served (see README). */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /** The id that the last init gave; the stand-in's ads load only for a non-empty one. */
    private static String appId;

    /**
     * returnAds is ignored, unlike in StartApp.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
