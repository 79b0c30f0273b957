/*
 * Robolectric tests of InstallActivity, opened with a "tipo" extra for each install type (MAPA,
 * BLOCKLAUNCHER, MOD). For each type they check the tutorial image and text, the permission
 * request code, the files left in external storage, the toasts and the install button's label.
 * After an install, a second tap on the same button leads to the list, at once or after an
 * interstitial chosen from SplashActivity.panelConfig. The file-download tests run a PanelHost, or
 * none, to serve or fail the download.
 */
package com.telnotor.pokicrafts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import panelhost.PanelHost;

@RunWith(RobolectricTestRunner.class)
public class InstallScreenTest {

    private File storage;

    @Before
    public void setUp() {
        // panelConfig is static and outlives each test, so it is cleared first. Tests that set no
        // panel expect the button to open the next screen at once, with no interstitial.
        SplashActivity.panelConfig = null;
        storage = Environment.getExternalStorageDirectory();
        // As on a device, the app may not write system settings, so each install asks for storage.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    /**
     * setup() runs create, start and resume, so the layout and its views exist when the helpers
     * look them up; the install type goes in the "tipo" extra as the detail screen sends it.
     */
    private static InstallActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallActivity.class).putExtra("tipo", type);
        return Robolectric.buildActivity(InstallActivity.class, intent).setup().get();
    }

    /** Taps Install and answers the permission request as the system's dialog would. */
    private static void install(InstallActivity screen, int requestCode, int answer) {
        screen.findViewById(R.id.buttonInstall).performClick();
        shadowOf(screen).getNextStartedActivity(); // the system's permission dialog
        // Each install type asks with its own request code: 2909 for MAPA, 2000 for BLOCKLAUNCHER
        // and 2001 for MOD, as the tests below pass them.
        assertEquals(requestCode, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Robolectric does not answer the request, so the result is delivered by hand with the
        // same permission list and one answer, which fits a request for a single permission.
        screen.onRequestPermissionsResult(requestCode, shadowOf(screen).getLastRequestedPermission().requestedPermissions, new int[]{answer});
    }

    private static String button(InstallActivity screen) {
        return ((Button) screen.findViewById(R.id.buttonInstall)).getText().toString();
    }

    private static void assertTutorial(InstallActivity screen, int image, int text) {
        // getCreatedFromResId gives the drawable resource the image was set from, so the tutorial
        // is checked by resource id, not by pixels.
        assertEquals(image, shadowOf(((ImageView) screen.findViewById(R.id.ivTutorial)).getDrawable()).getCreatedFromResId());
        assertEquals(screen.getString(text), ((TextView) screen.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void mapIsUnzippedAndTheButtonThenOpensTheList() throws Exception {
        // The test reads levelname.txt straight after the permission answer, without running the
        // looper, so the unzip must finish within that call.
        InstallActivity screen = open("MAPA");
        assertTutorial(screen, R.drawable.tutorial_mapa, R.string.tutorial_map);
        install(screen, 2909, PackageManager.PERMISSION_GRANTED);
        assertEquals("PixelmonStadium", new String(Files.readAllBytes(
                new File(storage, "games/com.mojang/minecraftWorlds/PixelmonStadium/levelname.txt").toPath())));
        assertEquals("Go To Pokecraft", button(screen));

        // After an install the same button changes role: its label reads Go To Pokecraft and a
        // second tap opens the list instead of installing again.
        screen.findViewById(R.id.buttonInstall).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void worldFileIsDownloadedFromTheFileHost() throws Exception {
        // A PanelHost with an empty page serves the download; the saved pixelmon.mcworld must
        // match stubs/world.mcworld byte for byte.
        PanelHost fileHost = new PanelHost("");
        try {
            InstallActivity screen = open("BLOCKLAUNCHER");
            assertTutorial(screen, R.drawable.tutorial_block, R.string.tutorial_block);
            install(screen, 2000, PackageManager.PERMISSION_GRANTED);
            // The download completes off the main thread, so runUntil keeps idling the main looper
            // until a toast appears, for up to 10 s.
            assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
            assertEquals("File downloaded, check your sdcard", ShadowToast.getTextOfLatestToast());
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/world.mcworld")),
                    Files.readAllBytes(new File(storage, "pixelmon.mcworld").toPath()));
            assertEquals("Go To Pokecraft", button(screen));
        } finally {
            // Stopping in finally shuts the host down even when an assertion fails, before the
            // next test starts its own.
            fileHost.stop();
        }
    }

    @Test
    public void downloadErrorIsShownWhenTheFileHostIsDown() throws Exception {
        // No PanelHost runs here, so the download cannot connect and the screen reports the
        // failure in a toast that begins with "Download error: ".
        InstallActivity screen = open("BLOCKLAUNCHER");
        install(screen, 2000, PackageManager.PERMISSION_GRANTED);
        assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download error: "));
    }

    @Test
    public void behaviourPackIsCopiedIntoTheGameFolder() throws Exception {
        // The game's behavior_packs folder is created before the install, which then copies
        // behavior.mcpack into it; mkdirs returning true shows the folder was new.
        assertTrue(new File(storage, "games/com.mojang/behavior_packs").mkdirs());
        InstallActivity screen = open("MOD");
        assertTutorial(screen, R.drawable.tutorial_mod, R.string.tutorial_mod);
        install(screen, 2001, PackageManager.PERMISSION_GRANTED);
        assertTrue(new File(storage, "games/com.mojang/behavior_packs/behavior.mcpack").length() > 0);
        assertEquals(screen.getString(R.string.open_mcpe), button(screen));
    }

    @Test
    public void behaviourPackWithoutPermissionAsksForIt() {
        InstallActivity screen = open("MOD");
        // A denied answer installs nothing: the permission_need toast shows and the button keeps
        // its Install label.
        install(screen, 2001, PackageManager.PERMISSION_DENIED);
        assertEquals(screen.getString(R.string.permission_need), ShadowToast.getTextOfLatestToast());
        assertEquals("Install", button(screen));
    }

    @Test
    public void failedOrUnknownNetworksLeaveTheScreenUntilTheButtonAsks() {
        // Ids pair with networks by position, so unknown gets x, admob gets the empty id and the
        // third id goes unused; no network yields an ad, so the tapped button still opens the list
        // directly.
        SplashActivity.panelConfig = Host.panel("unknown,admob", "x,,unused", "", "");
        InstallActivity screen = open("MAPA");
        // Idling runs the ad loading's callbacks; with every network failed or unknown, nothing is
        // started on its own.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        install(screen, 2909, PackageManager.PERMISSION_GRANTED);

        screen.findViewById(R.id.buttonInstall).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterAnInstallTheButtonShowsTheInterstitialAndItsCloseOpensTheList() {
        // facebook with id fb-1 does load an interstitial, so after the install the button's tap
        // starts nothing itself; the list starts only when the following looper run closes the ad.
        SplashActivity.panelConfig = Host.panel("facebook", "fb-1", "", "");
        InstallActivity screen = open("MAPA");
        shadowOf(Looper.getMainLooper()).idle();
        install(screen, 2909, PackageManager.PERMISSION_GRANTED);

        screen.findViewById(R.id.buttonInstall).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
