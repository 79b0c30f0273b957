/*
 * Robolectric tests of the list screen (MainActivity) and the detail screen (ItemActivity). They
 * check each card's title and image, the "picture", "descripcion" and "tipo" extras passed to the
 * detail, and the detail's Install button. Other tests check how SplashActivity.panelConfig, set
 * through Host.panel, holds a tap behind an interstitial or lets it open the next screen directly.
 * The last test checks that a failing banner falls back to the next network.
 */
package com.telnotor.pokicrafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModScreensTest {

    @Before
    public void setUp() {
        // panelConfig is static and would carry a panel over from an earlier test, so each test
        // starts with none.
        SplashActivity.panelConfig = null;
    }

    /**
     * findViewHolderForAdapterPosition returns only holders the RecyclerView has laid out, so this
     * works after setup() for cards on screen and gives null for one that is not.
     */
    private static View card(MainActivity list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTheModsAndATapOpensTheDetail() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Card order is fixed: 0 is MOD POKECRAFT with mod3, 1 is MOD PIXELMON with mod2 and 2 is
        // the map with mod; later tests rely on it, for example card 0 carrying BLOCKLAUNCHER.
        String[] names = {"MOD POKECRAFT", "MOD PIXELMON", "PIXELMON STADIUM MAP"};
        int[] images = {R.drawable.mod3, R.drawable.mod2, R.drawable.mod};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) card(list, i).findViewById(R.id.card_view_image_title)).getText().toString());
            assertEquals(images[i], imageOf(card(list, i).findViewById(R.id.card_view_image)));
        }

        card(list, 2).performClick();
        // With no panel, the tap starts the detail at once, with the card's image, description and
        // install type as extras.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(R.drawable.mod, detail.getIntExtra("picture", 0));
        assertEquals(list.getString(R.string.description_1), detail.getStringExtra("descripcion"));
        assertEquals("MAPA", detail.getStringExtra("tipo"));
    }

    @Test
    public void detailShowsTheModAndInstallOpensTheInstallScreen() {
        // The extras are set by hand, so the detail screen is checked apart from the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class)
                .putExtra("picture", R.drawable.mod2).putExtra("descripcion", "Creatures").putExtra("tipo", "BLOCKLAUNCHER");
        ItemActivity detail = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
        assertEquals("Creatures", ((TextView) detail.findViewById(R.id.textView)).getText().toString());
        assertEquals(R.drawable.mod2, imageOf(detail.findViewById(R.id.ivShow)));

        detail.findViewById(R.id.buttonInstall).performClick();
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals(InstallActivity.class.getName(), install.getComponent().getClassName());
        assertEquals("BLOCKLAUNCHER", install.getStringExtra("tipo"));
    }

    @Test
    public void tapShowsTheInterstitialAndItsCloseOpensTheDetail() {
        // With monetization on and admob id ca-1, the tap starts nothing itself; the detail starts
        // only after the looper runs and the interstitial closes.
        SplashActivity.panelConfig = Host.panel("admob", "ca-1", "", "");
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        card(list, 0).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        idle();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(R.drawable.mod3, detail.getIntExtra("picture", 0));
        assertEquals("BLOCKLAUNCHER", detail.getStringExtra("tipo"));
    }

    @Test
    public void unknownNetworkReloadsTheEarlierOneAndItsTapShowsIt() {
        // Ids pair by position, so admob gets the empty id and unknown gets ca-2. Unlike
        // failedNetworksOpenNoScreenUntilTheTap, where admob with an empty id alone gives no ad,
        // the tap here is still held for an interstitial.
        SplashActivity.panelConfig = Host.panel("admob,unknown", ",ca-2", "", "");
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        card(list, 0).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        idle();
        assertEquals(ItemActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownFirstNetworkIsSkippedAndTheCloseOpensOneDetail() {
        // unknown comes first with the empty id and admob second with ca-1; the second null check
        // proves the ad's close starts the detail only once.
        SplashActivity.panelConfig = Host.panel("unknown,admob", ",ca-1", "", "");
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        card(list, 1).performClick();
        idle();
        assertEquals(R.drawable.mod2, shadowOf(list).getNextStartedActivity().getIntExtra("picture", 0));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void failedNetworksOpenNoScreenUntilTheTap() {
        // admob with an empty id gives no ad, so idling starts nothing and the tap opens the
        // detail directly; the second half checks the same for the detail's Install button with
        // only an unknown network.
        SplashActivity.panelConfig = Host.panel("admob", ",unused", "", "");
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(shadowOf(list).getNextStartedActivity());
        card(list, 1).performClick();
        assertEquals(R.drawable.mod2, shadowOf(list).getNextStartedActivity().getIntExtra("picture", 0));

        SplashActivity.panelConfig = Host.panel("unknown", "x", "", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class).putExtra("tipo", "MOD");
        ItemActivity detail = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
        idle();
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.buttonInstall).performClick();
        assertEquals(InstallActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failingBannerFallsBackToTheNextNetwork() throws Exception {
        // Banners only: admob first with the empty id, then facebook with fb-1. The failed admob
        // view stays as child 0 with zero height, and the facebook AdView is added as child 1.
        SplashActivity.panelConfig = Host.panel("", "", "admob,facebook", ",fb-1");
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        RelativeLayout ads = list.findViewById(R.id.relativeLayoutAd);
        // runUntil idles the looper while the banner loads; the height check waits for the loaded
        // banner to be laid out, not just for the view to be added.
        assertTrue(Host.runUntil(() -> ads.getChildCount() == 2 && ads.getChildAt(1).getHeight() > 0, 5000));
        assertTrue(ads.getChildAt(1) instanceof com.facebook.ads.AdView);
        assertEquals(0, ads.getChildAt(0).getHeight());
    }
}
