/*
 * Shows a tutorial picked by the "tipo" intent extra, then installs game content under the
 * external storage "games/com.mojang" folder. It unpacks a bundled map zip, copies a bundled pack
 * file, or downloads a world file over HTTP on a background task. One button drives the flow:
 * while buttonState is "INSTALL" it runs the install for the current kind. After an install
 * finishes and sets buttonState to "MCPE", the button shows the preloaded interstitial instead,
 * and closing or failing that ad leads on to MainActivity. When SplashActivity's panel config
 * enables monetization, interstitial and banner networks come from comma-separated lists and are
 * tried in order, with the failure callbacks stepping to the next index.
 */
package com.telnotor.pokicrafts;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telnotor.pokicrafts.ads.AdListener2;
import com.telnotor.pokicrafts.ads.AdNetwork;
import com.telnotor.pokicrafts.network.AdMobNetwork;
import com.telnotor.pokicrafts.network.AppnextNetwork;
import com.telnotor.pokicrafts.network.FacebookNetwork;
import com.telnotor.pokicrafts.network.StartAppNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Acts as the AdListener2 for every ad provider it creates, so interstitial and banner callbacks
 * from all networks arrive in this one activity and share its index fields.
 */
public class InstallActivity extends AppCompatActivity implements AdListener2 {

    private AdNetwork adProvider;
    /**
     * Starts as "INSTALL"; the install paths set it to "MCPE", and any value other than "INSTALL"
     * makes the button show the interstitial.
     */
    private String buttonState = "INSTALL";
    /**
     * installType keeps the "tipo" extra for the button handler. bannerIds and interstitialIds
     * line up by index with bannerTypes and interstitialTypes.
     */
    private String installType, bannerIds[], interstitialIds[];
    private String bannerTypes[], interstitialTypes[];
    private Button installButton;
    private ProgressDialog progressDialog;
    private TextView tutorialText;
    private ImageView tutorialImage;
    private RelativeLayout adContainer;
    /**
     * Position in the interstitial lists of the network now loading; only onAdFailed moves it,
     * always forward.
     */
    private int interstitialIndex = 0;
    private int bannerIndex = 0;
    /**
     * Set when the button asks for the interstitial. Only then does a used-up chain go on to
     * MainActivity.
     */
    private boolean adRequested = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);

        adContainer = findViewById(R.id.relativeLayoutAd);
        tutorialImage = findViewById(R.id.ivTutorial);
        tutorialText = findViewById(R.id.textView);

        // The caller must supply "tipo": a switch on a null String throws NullPointerException, so
        // onCreate would fail here.
        installType = getIntent().getStringExtra("tipo");

        // A value other than the three cases keeps the layout's default image and text, and the
        // button then does nothing while in the INSTALL state.
        switch (installType) {
            case "MAPA":
                tutorialImage.setImageResource(R.drawable.tutorial_mapa);
                tutorialText.setText(getResources().getString(R.string.tutorial_map));
                break;
            case "BLOCKLAUNCHER":
                tutorialImage.setImageResource(R.drawable.tutorial_block);
                tutorialText.setText(getResources().getString(R.string.tutorial_block));
                break;
            case "MOD":
                tutorialImage.setImageResource(R.drawable.tutorial_mod);
                tutorialText.setText(getResources().getString(R.string.tutorial_mod));
                break;
        }

        this.installButton = findViewById(R.id.buttonInstall);
        setupInstallButton();

        // Only DownloadTask shows this dialog; it stays an indeterminate spinner until the first
        // progress update arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading Mod");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);

        // Without this config, interstitialTypes stays null and the button's showAd call throws
        // inside its try, which sends the user straight to MainActivity.
        if (SplashActivity.panelConfig != null && SplashActivity.panelConfig.isActiveMonetization()) {
            // Loading starts here so the interstitial can be ready by the time an install finishes
            // and the button asks for it.
            loadInterstitialAds();
            loadBannerAds();
        }
    }

    private void setupInstallButton() {
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonState.equals("INSTALL")) {
                    switch (installType) {
                        case "MAPA":
                            installMap();
                            break;
                        case "BLOCKLAUNCHER":
                            installBlockLauncher();
                            break;
                        case "MOD":
                            installMod();
                            break;
                    }

                } else {

                    // Set before showAd, so a failure chain that runs out later still moves the
                    // user on to MainActivity.
                    adRequested = true;
                    try {
                        // showAd only calls adProvider.show(). If no provider was ever created,
                        // the NullPointerException is caught below and the user moves on without
                        // an ad.
                        showAd(interstitialTypes[interstitialIndex]);
                    } catch (Exception e) {
                        openMainActivity();
                    }

                }
            }
        });
    }

    private void openMainActivity() {
        Intent intent = new Intent(InstallActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void installMap() {
        // Below Android M no runtime request is made and the install runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                // The request code tells onRequestPermissionsResult which install to resume: 2909
                // for the map, 2000 for the download, 2001 for the pack.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2909);
            } else {
                unzipMap("map.zip");
            }
        } else {
            unzipMap("map.zip");
        }
    }

    private void installBlockLauncher() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
            } else {
                downloadFiles();
            }
        } else {
            downloadFiles();
        }
    }

    private void installMod() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2001);
            } else {
                installBehaviorPack();
            }
        } else {
            installBehaviorPack();
        }
    }

    /**
     * Only the first banner network is added here; onBannerFailed moves through the rest. For
     * example, networks "admob,facebook" with ids "a,b" add the AdMob banner with id "a" first.
     */
    private void loadBannerAds() {
        bannerIndex = 0;
        if (SplashActivity.panelConfig.getBannersNetwork() != null && !SplashActivity.panelConfig.getBannersNetwork().equals("")) {
            if (SplashActivity.panelConfig.getBannersIds() != null && !SplashActivity.panelConfig.getBannersIds().equals("")) {
                bannerTypes = SplashActivity.panelConfig.getBannersNetwork().split(",");
                bannerIds = SplashActivity.panelConfig.getBannersIds().split(",");

                try {
                    // split drops trailing empty strings, so a value such as "," gives an empty
                    // array; index 0 then throws and is only logged.
                    addBannerAd(bannerTypes[0], bannerIds[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    private void loadInterstitialAds() {
        if (SplashActivity.panelConfig != null && SplashActivity.panelConfig.isActiveMonetization()) {
            if (SplashActivity.panelConfig.getInterstitialsNetwork() != null && !SplashActivity.panelConfig.getInterstitialsNetwork().equals("")) {
                if (SplashActivity.panelConfig.getInterstitialsIds() != null && !SplashActivity.panelConfig.getInterstitialsIds().equals("")) {
                    interstitialTypes = SplashActivity.panelConfig.getInterstitialsNetwork().split(",");
                    // Both lists are read by the same index, so a shorter ids list ends the chain
                    // early when onAdFailed steps past its end.
                    interstitialIds = SplashActivity.panelConfig.getInterstitialsIds().split(",");

                    try {
                        loadInterstitialAd(interstitialTypes[0], interstitialIds[0]);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        // An empty network list leaves for MainActivity at once, before the button
                        // is ever pressed.
                        openMainActivity();
                    }

                }
            }
        } else {
            openMainActivity();
        }
    }

    private void installBehaviorPack() {
        // Copies the asset to <external storage>/games/com.mojang/behavior_packs/behavior.mcpack.
        copyAssetFile("behavior.mcpack", "behavior_packs/");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only grantResults[0] is checked. An empty result array from a cancelled request throws,
        // and the catch below swallows it, so nothing happens and the button stays in the INSTALL
        // state.
        if (requestCode == 2909) {

            try {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "Granted");
                    unzipMap("map.zip");
                } else {
                    Log.e("Permission", "Denied");
                    Toast.makeText(this, getResources().getString(R.string.permission_need), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 2000) {

            try {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "Granted");
                    downloadFiles();
                } else {
                    Log.e("Permission", "Denied");
                    Toast.makeText(this, getResources().getString(R.string.permission_need), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 2001) {

            try {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "Granted");
                    installBehaviorPack();
                } else {
                    Log.e("Permission", "Denied");
                    Toast.makeText(this, getResources().getString(R.string.permission_need), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void downloadFiles() {
        // The URL comes from a string resource; the task runs off the UI thread, and onPostExecute
        // updates the button when it finishes.
        String url = getResources().getString(R.string.url_download_files);
        new DownloadTask(this).execute(url);
    }

    private void loadInterstitialAd(String adType, String adId) {
        // An unmatched type leaves adProvider unchanged, which the comment below relies on.
        switch (adType) {
            case "admob":
                adProvider = new AdMobNetwork();
                break;
            case "facebook":
                adProvider = new FacebookNetwork();
                break;
            case "appnext":
                adProvider = new AppnextNetwork();
                break;
            case "startapp":
                adProvider = new StartAppNetwork();
                break;
        }

        // An unknown type reloads the earlier provider; with none, it counts as a failed network.
        if (adProvider == null) {
            onAdFailed();
            return;
        }
        // Makes this activity receive the provider's callbacks, so onAdFailed and onAdClosed can
        // drive the fallback chain and navigation.
        adProvider.listener = this;
        adProvider.load(this, adId);
    }

    /**
     * A non-static inner class, because it updates the activity's progressDialog, buttonState and
     * installButton directly.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock wakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... urls) {

            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            HttpURLConnection urlconnection = null;

            try {

                // Only the first URL passed to execute is used.
                URL url = new URL(urls[0]);
                urlconnection = (HttpURLConnection) url.openConnection();
                urlconnection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (urlconnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + urlconnection.getResponseCode()
                            + " " + urlconnection.getResponseMessage();
                }


                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = urlconnection.getContentLength();

                // download the file
                inputStream = urlconnection.getInputStream();
                // pixelmon.mcworld at the root of external storage; each download overwrites the
                // previous file.
                outputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pixelmon.mcworld");

                // The long total keeps total * 100 from overflowing. For example, 50,000 bytes of
                // a 200,000-byte file gives 5,000,000 / 200,000 = 25 percent.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        // Returning after cancellation means AsyncTask calls onCancelled instead
                        // of onPostExecute.
                        inputStream.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) { // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    outputStream.write(data, 0, count);
                }

            } catch (Exception e) {
                // The exception text becomes the result, and onPostExecute shows it in the error
                // toast.
                return e.toString();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }

                    if (inputStream != null) {
                        inputStream.close();
                    }

                } catch (IOException ignored) {
                }

                if (urlconnection != null) {
                    urlconnection.disconnect();
                }
            }
            // A null result marks success for onPostExecute.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off; onPostExecute
            // releases it.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    InstallActivity.DownloadTask.class.getName());

            wakeLock.acquire();
            // onPreExecute runs on the UI thread before doInBackground starts, so the dialog is
            // visible for the whole download.
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            wakeLock.release();

            progressDialog.dismiss();

            // The button moves to the ad state whether the download worked or not; the result only
            // changes which toast appears.
            buttonState = "MCPE";
            installButton.setText("Go To Pokecraft");

            if (result != null) {
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "File downloaded, check your sdcard", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the target as <external storage>/games/com.mojang/ + minecraftFolder + assetName, so
     * minecraftFolder must end with "/".
     */
    private void copyAssetFile(String assetName, String minecraftFolder) {
        AssetManager assetManager = getApplicationContext().getAssets();

        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = assetManager.open(assetName);


            String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            targetPath = targetPath + "/games/com.mojang/"+ minecraftFolder + assetName;

            // Creates any missing parent folders first; otherwise opening the FileOutputStream
            // would fail on a first install.
            new File(targetPath).getParentFile().mkdirs();
            outputStream = new FileOutputStream(targetPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();

            // Reached only after the whole file is copied, so a failed copy leaves the button in
            // the INSTALL state for a retry.
            buttonState = "MCPE";
            installButton.setText(getResources().getString(R.string.open_mcpe));

        } catch (Exception e) {
            System.out.println(e);
            // Every failure, including a missing asset, is shown as the permission message.
            Toast.makeText(this, getResources().getString(R.string.permission_need), Toast.LENGTH_SHORT).show();

        } finally {
            // On success the streams were already closed above, and closing a Closeable again has
            // no effect. These closes matter when an exception skipped the earlier ones.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    System.out.println("Exception while closing input stream");
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    System.out.println("Exception while closing output stream");
                }
            }
        }
    }

    /**
     * Also called directly by loadInterstitialAd when no provider exists. For example, with
     * networks "foo,admob" and no earlier provider, the index goes from 0 to 1 and AdMob is loaded
     * next.
     */
    @Override
    public void onAdFailed() {
        try {
            // Moves to the next network in the comma list. When the list runs out the array index
            // throws and, if the button already asked for the ad, the user goes straight to
            // MainActivity, so a failing interstitial never leaves the screen stuck.
            interstitialIndex++;
            loadInterstitialAd(interstitialTypes[interstitialIndex], interstitialIds[interstitialIndex]);
        } catch (ArrayIndexOutOfBoundsException exception) {
            if (adRequested) {
                openMainActivity();
            }
            exception.printStackTrace();
        }
    }

    /**
     * After the user dismisses the interstitial, the flow always continues to MainActivity.
     */
    @Override
    public void onAdClosed() {
        openMainActivity();
    }

    /**
     * Nothing happens on load, because the ad is shown only when the button asks for it.
     */
    @Override
    public void onAdLoaded() {
    }

    /**
     * Extracts every entry of the bundled zip under <external
     * storage>/games/com.mojang/minecraftWorlds/, keeping the entry paths as they stand.
     */
    private void unzipMap(String mapName) {
        AssetManager assetManager = getApplicationContext().getAssets();

        String mapsPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        mapsPath = mapsPath + "/games/com.mojang/minecraftWorlds/";

        InputStream inputStream;
        ZipInputStream zipInputStream;

        try {
            inputStream = assetManager.open(mapName);
            zipInputStream = new ZipInputStream(inputStream);

            ZipEntry zipEntry = null;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                if (zipEntry.isDirectory()) {
                    // Only directory entries create folders; a file entry whose folder has no
                    // entry of its own fails to open and ends the whole extraction in the catch
                    // below.
                    createDirectory(zipEntry.getName(), mapsPath);
                } else {
                    // The entry name is appended unchanged, so an entry "World/level.dat" is
                    // written to minecraftWorlds/World/level.dat.
                    FileOutputStream fileOutputStream = new FileOutputStream(mapsPath + zipEntry.getName());
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = zipInputStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, length);
                    }

                    bufferedOutputStream.close();
                    // Closing the entry moves the zip stream to the next entry for getNextEntry.
                    zipInputStream.closeEntry();
                    fileOutputStream.close();
                }

            }

            zipInputStream.close();

            Log.d("Unzip", "Unzipping complete. path :  " + mapsPath);
            buttonState = "MCPE";
            installButton.setText("Go To Pokecraft");


        } catch (Exception e) {
            // A failure is only logged, and the button stays in the INSTALL state, so the user can
            // press it again.
            Log.e("Decompress", "extractMap", e);

        }
    }

    /**
     * mkdirs also creates any missing intermediate folders, and the isDirectory check skips
     * folders that already exist.
     */
    private void createDirectory(String dir, String mapsPath) {
        File f = new File(mapsPath + dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * Every type calls the same loaded provider; an unknown type shows the provider that was loaded
     * again for it.
     */
    private void showAd(String adType) {
        switch (adType) {
            case "admob":
                adProvider.show();
                break;
            case "facebook":
                adProvider.show();
                break;
            case "appnext":
                adProvider.show();
                break;
            case "startapp":
            default:
                adProvider.show();
                break;
        }
    }

    /**
     * An unmatched type adds nothing and does not call onBannerFailed, so the banner chain stops
     * at that entry.
     */
    private void addBannerAd(String adType, String adId) {
        switch (adType) {
            case "admob":
                AdMobNetwork admob = new AdMobNetwork();
                admob.listener = this;
                // Only the AdMob view needs an explicit loadAd with an AdRequest here; the other
                // networks' views are added to the container as returned.
                AdView view = (AdView) admob.createBannerView(this, adId);

                AdRequest.Builder adRequest = new AdRequest.Builder();
                adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                view.loadAd(adRequest.build());
                adContainer.addView(view);

                break;
            case "facebook":
                FacebookNetwork facebook = new FacebookNetwork();
                facebook.listener = this;
                View adView = facebook.createBannerView(this, adId);
                adContainer.addView(adView);
                break;
            case "appnext":
                AppnextNetwork appnext = new AppnextNetwork();
                appnext.listener = this;
                View appnextBanner = appnext.createBannerView(this, adId);
                adContainer.addView(appnextBanner);

                break;
            case "startapp":
                StartAppNetwork startAppNetwork = new StartAppNetwork();
                startAppNetwork.listener = this;
                View adStartApp = startAppNetwork.createBannerView(this, adId);
                adContainer.addView(adStartApp);
                break;
        }
    }

    @Override
    public void onBannerFailed() {
        try {
            // Steps to the next banner network. Past the end of the list the index error is only
            // logged, so no further banner is tried.
            bannerIndex++;
            addBannerAd(bannerTypes[bannerIndex], bannerIds[bannerIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

}
