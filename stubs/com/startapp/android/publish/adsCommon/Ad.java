/* Stand-in for the StartApp SDK: no ads are served (see README). */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
