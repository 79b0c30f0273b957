package com.telnotor.pokicrafts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.telnotor.pokicrafts.model.PanelEntity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the system does for the app under Robolectric: runs its main looper and hands on the activities it starts. */
final class Host {

    private Host() {
    }

    /** Runs the main looper, while background threads work, until the condition holds or the time is up. */
    static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Advances the looper's clock by 10 ms so that delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked before the deadline, so one that holds on the last round
            // still counts.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Real time passes for background threads, which the looper's clock does not drive.
            Thread.sleep(10);
        }
    }

    /** A panel with monetization on, read from JSON as the start screen reads it. */
    static PanelEntity panel(String interstitials, String interstitialIds, String banners, String bannerIds) {
        // The arguments go into the JSON unescaped, so they must not hold quotes or backslashes.
        return new Gson().fromJson("{\"interstitialsNetwork\":\"" + interstitials + "\",\"interstitialsIds\":\"" + interstitialIds
                + "\",\"bannersNetwork\":\"" + banners + "\",\"bannersIds\":\"" + bannerIds
                + "\",\"activeMonetization\":true}", PanelEntity.class);
    }

    /** The next activity that the screen starts, or null if it starts none in the time given. */
    static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept here rather than
        // read again.
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }
}
