/* Stand-in for the Appnext SDK: no ads are served (see README). */
package com.appnext.base;

import android.content.Context;

public class Appnext {

    /**
     * Does nothing here, unlike the SDK.
     */
    public static void init(Context context) {
    }
}
