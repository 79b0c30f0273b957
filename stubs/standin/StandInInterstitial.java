package standin;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in, not an ad SDK: the interstitial behind the ad SDK stand-ins. Every answer comes later
 * on the main thread. An empty ad unit id fails, any other loads; show on a loaded ad shows nothing
 * and reports it closed.
 */
public class StandInInterstitial {

    private boolean loaded;

    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void load(final String adUnitId, final Runnable onLoaded, final Runnable onFailed) {
        later(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            (loaded ? onLoaded : onFailed).run();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Runnable onClosed) {
        if (loaded) {
            later(onClosed);
        }
    }
}
