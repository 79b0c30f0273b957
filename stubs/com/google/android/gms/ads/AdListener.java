/* Stand-in for the Google Mobile Ads SDK, under the member names that the callers use: no ads are served (see README). */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void d() {
    }

    /** The ad closed. */
    public void a() {
    }
}
