/*
 * Base for wrappers that load and show an interstitial, reporting results to listener.
 */
package com.telnotor.pokicrafts.ads;

import android.app.Activity;

public abstract class AdNetwork {

    public AdListener2 listener = null;

    public abstract void load(Activity activity, String adUnitId);

    public abstract void show();
}
