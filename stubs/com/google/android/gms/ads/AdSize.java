/* Stand-in for the Google Mobile Ads SDK, under the member names that the callers use: no ads are served (see README). */
package com.google.android.gms.ads;

public class AdSize {

    /** The standard banner. */
    public static final AdSize j = new AdSize();
}
