/* Stand-in for the Appnext SDK: no ads are served (see README). */
package com.appnext.core.callbacks;

public interface OnAdClosed {

    void onAdClosed();
}
