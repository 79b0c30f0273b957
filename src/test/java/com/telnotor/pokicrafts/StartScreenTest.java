/*
 * Robolectric tests of SplashActivity against a PanelHost serving a given HTML page. The screen
 * reads the JSON after a #DOC# marker into the static SplashActivity.panelConfig, may show a
 * cross-promotion, and may wait for an interstitial before it opens the list and finishes. setUp
 * clears the static panel and registers Picasso's provider, and tearDown stops the host that each
 * test starts.
 */
package com.telnotor.pokicrafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import panelhost.PanelHost;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    private PanelHost panelHost;

    @Before
    public void setUp() {
        SplashActivity.panelConfig = null;
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        // Every test must start a host through startWithPage, so there is one to stop here.
        panelHost.stop();
    }

    private Activity startWithPage(String page) throws Exception {
        panelHost = new PanelHost(page);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private Activity startWithPanel(String network, String ids, String appPackageCross, boolean monetization) throws Exception {
        // The panel is JSON after the #DOC# marker inside the page body; the banner fields and the
        // promotion image URL are the same in each test.
        return startWithPage("<html><body>#DOC#{\"interstitialsNetwork\":\"" + network + "\",\"interstitialsIds\":\"" + ids
                + "\",\"bannersNetwork\":\"startapp\",\"bannersIds\":\"sa-1\",\"appPackageCross\":\"" + appPackageCross
                + "\",\"appImageCross\":\"http://127.0.0.1:8765/promo.png\",\"activeMonetization\":" + monetization + "}</body></html>");
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void panelIsReadAndTheListOpens() throws Exception {
        // With activeMonetization false the panel is still parsed and stored, but the list opens
        // and the splash finishes without an interstitial.
        Activity splash = startWithPanel("admob", "ca-1", "", false);
        assertOpens(MainActivity.class, Host.nextStarted(splash, 15000));
        assertFalse(SplashActivity.panelConfig.isActiveMonetization());
        assertEquals("admob", SplashActivity.panelConfig.getInterstitialsNetwork());
        assertEquals("sa-1", SplashActivity.panelConfig.getBannersIds());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pageWithoutMarkerOpensTheList() throws Exception {
        // Without the #DOC# marker nothing is parsed, so panelConfig stays null and the list opens
        // anyway.
        Activity splash = startWithPage("<html><body>Down for maintenance</body></html>");
        assertOpens(MainActivity.class, Host.nextStarted(splash, 15000));
        assertNull(SplashActivity.panelConfig);
    }

    @Test
    public void crossPromotionOpensTheStoreAndItsCloseGoesOn() throws Exception {
        // A non-empty appPackageCross shows the promotion: loading hidden, image and close button
        // shown. A tap on the background opens that package's market page, and close brings
        // loading back and goes on to the list.
        Activity splash = startWithPanel("admob", "ca-1", "com.example.game", false);
        View close = splash.findViewById(R.id.ivCloseCross);
        assertTrue(Host.runUntil(() -> close.getVisibility() == View.VISIBLE, 15000));
        assertEquals(View.GONE, splash.findViewById(R.id.relativeLayoutLoading).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivAd).getVisibility());

        splash.findViewById(R.id.ivBackground).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.game", store.getDataString());

        close.performClick();
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ivAd).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.relativeLayoutLoading).getVisibility());
        assertOpens(MainActivity.class, Host.nextStarted(splash, 5000));
    }

    @Test
    public void interstitialFallsBackToTheNextNetworkAndItsCloseOpensTheList() throws Exception {
        long start = System.currentTimeMillis();
        // admob gets the empty id and fails, so facebook with fb-1 must supply the ad that causes
        // the wait.
        Activity splash = startWithPanel("admob,facebook", ",fb-1", "", true);
        assertOpens(MainActivity.class, Host.nextStarted(splash, 20000));
        // Only a loaded interstitial waits the 3 s before it shows and closes.
        assertTrue(System.currentTimeMillis() - start >= 3000);
    }

    @Test
    public void everyNetworkFailingOrUnknownOpensTheList() throws Exception {
        // Ids pair by position: unknown gets x, appnext and startapp get empty ids and the fourth
        // id is unused; the list opens even though no network gives an ad.
        Activity splash = startWithPanel("unknown,appnext,startapp", "x,,,unused", "", true);
        assertOpens(MainActivity.class, Host.nextStarted(splash, 15000));
    }
}
