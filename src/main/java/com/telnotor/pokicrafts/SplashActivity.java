package com.telnotor.pokicrafts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telnotor.pokicrafts.ads.AdListener2;
import com.telnotor.pokicrafts.ads.AdNetwork;
import com.telnotor.pokicrafts.model.PanelEntity;
import com.telnotor.pokicrafts.network.AdMobNetwork;
import com.telnotor.pokicrafts.network.AppnextNetwork;
import com.telnotor.pokicrafts.network.FacebookNetwork;
import com.telnotor.pokicrafts.network.StartAppNetwork;
import com.telnotor.pokicrafts.util.AesDecryptor;
import com.telnotor.pokicrafts.util.NetworkUtils;
import com.facebook.ads.AudienceNetworkAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.lang.reflect.Type;
import java.net.URL;

/**
 * Start screen. It fetches the panel config and may show a cross-promotion image, then runs the
 * interstitial chain before MainActivity.
 */
public class SplashActivity extends Activity implements AdListener2 {

    /**
     * Shared with MainActivity and ItemActivity. It stays null if the fetch fails, so readers
     * check it for null.
     */
    static PanelEntity panelConfig;
    private String[] interstitialProviders, interstitialIds;
    private int interstitialIndex = 0;
    /**
     * Makes sure the delayed show is scheduled only once, even if onAdLoaded fires more than once.
     */
    private boolean delayPending = true;
    private RelativeLayout loadingLayout;
    private AdNetwork adProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadingLayout = findViewById(R.id.relativeLayoutLoading);
        AudienceNetworkAds.initialize(this);
        StartAppSDK.init(this, getResources().getString(R.string.startapp_id), true);
        StartAppAd.disableSplash();
        // The panel URL is stored encrypted in resources and decrypted with the key_url string.
        AesDecryptor aesDecryptor = new AesDecryptor(getResources().getString(R.string.key_url));
        String encryptedUrl = getResources().getString(R.string.page_url);
        try {
            URL url = new URL(aesDecryptor.decrypt(encryptedUrl));
            // When a VPN is connected, only a toast is shown. The panel is not fetched and no
            // navigation happens.
            if (NetworkUtils.isVpnConnected()) {
                Toast.makeText(this, "There is an internet error connection. Please restart the app.", Toast.LENGTH_LONG).show();
            } else {
                try {
                    new PanelLoadTask().execute(url.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    openMain();
                }
            }
        } catch (Exception e) {
            openMain();
        }


    }

    private void openMain() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onAdLoaded() {
        // show the interstitial only once, after a short delay
        if (delayPending) {
            delayPending = false;
            // Waits 3000 ms, then shows the interstitial loaded from the current provider.
            new SplashDelayTask().execute(3000);
        }
    }

    @Override
    public void onAdFailed() {
        try {
            // Tries the next provider. Past the last one, MainActivity opens.
            interstitialIndex++;
            loadInterstitial(interstitialProviders[interstitialIndex], interstitialIds[interstitialIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            openMain();
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        openMain();
    }

    @Override
    public void onBannerFailed() {

    }

    private void loadInterstitials() {
        // When monetization is off, this goes straight to MainActivity.
        if (panelConfig != null && panelConfig.isActiveMonetization()) {
            // If either list is empty, MainActivity opens with no interstitial.
            if (panelConfig.getInterstitialsNetwork() != null && !panelConfig.getInterstitialsNetwork().equals("") && panelConfig.getInterstitialsIds() != null && !panelConfig.getInterstitialsIds().equals("")) {
                interstitialProviders = panelConfig.getInterstitialsNetwork().split(",");
                interstitialIds = panelConfig.getInterstitialsIds().split(",");
                try {
                    loadInterstitial(interstitialProviders[0], interstitialIds[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    openMain();
                }
            } else {
                openMain();
            }
        } else {
            openMain();
        }
    }

    /**
     * An unknown network keeps the earlier adProvider, and that provider is loaded with the new
     * id. With no earlier provider, the name counts as a failed one.
     */
    private void loadInterstitial(String network, String id) {
        switch (network) {
            case "facebook":
                adProvider = new FacebookNetwork();
                break;
            case "admob":
                adProvider = new AdMobNetwork();
                break;
            case "appnext":
                adProvider = new AppnextNetwork();
                break;
            case "startapp":
                adProvider = new StartAppNetwork();
                break;
        }
        if (adProvider == null) {
            onAdFailed();
            return;
        }
        adProvider.listener = this;
        adProvider.load(this, id);
    }

    private void playInterstitial(String network) {
        switch (network) {
            case "facebook":
                adProvider.show();
                break;
            case "admob":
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

    private class PanelLoadTask extends AsyncTask<String, String, PanelEntity> {

        @Override
        protected PanelEntity doInBackground(final String... args) {
            try {
                Connection connection = Jsoup.connect(args[0]);
                connection.data("query", "JavaScript");
                connection.userAgent("Firefox");
                connection.ignoreContentType(true);
                connection.timeout(10000);
                // The page is fetched with a 10000 ms timeout. Its text is then split below.
                String data = connection.get().text();
                // the panel JSON follows the first #DOC# marker in the page
                String[] parts = data.split("#DOC#");
                // A page without the marker throws here. The catch then returns null, which means
                // no panel config.
                String panelString = parts[1];
                Type type = new TypeToken<PanelEntity>() {
                }.getType();
                // The static config is written from the background thread, before onPostExecute
                // runs.
                panelConfig = new Gson().fromJson(panelString, type);
                return panelConfig;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(PanelEntity panelEntity) {
            super.onPostExecute(panelEntity);
            // The cross-promo screen appears only for a non-empty package name. Otherwise the
            // interstitial chain starts straight away.
            if (panelEntity != null && panelEntity.getAppPackageCross().length() > 0) {
                loadingLayout.setVisibility(View.GONE);
                final ImageView closeCross = findViewById(R.id.ivCloseCross);
                final ImageView background = findViewById(R.id.ivBackground);
                Picasso.get().load(panelConfig.getAppImageCross()).into(background);
                final ImageView adImage = findViewById(R.id.ivAd);
                closeCross.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.VISIBLE);
                background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + panelConfig.getAppPackageCross());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + panelConfig.getAppPackageCross());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                });
                closeCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing the promo puts the loading view back, then starts the
                        // interstitial chain.
                        closeCross.setVisibility(View.GONE);
                        adImage.setVisibility(View.GONE);
                        Picasso.get().load(R.drawable.background).into(background);
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadInterstitials();
                    }
                });
            } else {
                loadInterstitials();
            }
        }
    }

    private class SplashDelayTask extends AsyncTask<Integer, String, String> {

        @Override
        protected String doInBackground(Integer... args) {
            // The sleep runs on a separate thread. Only playInterstitial or openMain is posted
            // back to the UI thread.
            final int delay = args[0];
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(delay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // panelConfig is not checked for null here. This path is only reached
                            // after a panel loaded and an ad loaded.
                            if (panelConfig.isActiveMonetization()) {
                                playInterstitial(interstitialProviders[interstitialIndex]);
                            } else {
                                openMain();
                            }
                        }
                    });
                }
            }).start();
            return null;
        }
    }

}
