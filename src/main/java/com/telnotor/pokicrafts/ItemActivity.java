package com.telnotor.pokicrafts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnotor.pokicrafts.ads.AdListener2;
import com.telnotor.pokicrafts.ads.AdNetwork;
import com.telnotor.pokicrafts.network.AdMobNetwork;
import com.telnotor.pokicrafts.network.AppnextNetwork;
import com.telnotor.pokicrafts.network.FacebookNetwork;
import com.telnotor.pokicrafts.network.StartAppNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Detail screen for one mod. An interstitial is shown before moving on to InstallActivity, and a
 * chain of banner providers fills the ad container. Both chains come from
 * SplashActivity.panelConfig.
 */
public class ItemActivity extends AppCompatActivity implements AdListener2 {

    private String installType;
    /**
     * Parallel arrays from comma-separated panel strings: index n of the providers array pairs
     * with index n of the ids array.
     */
    private String[] interstitialProviders, interstitialIds;
    /**
     * Index of the interstitial provider now in use. It only ever moves forward, in onAdFailed.
     */
    private int interstitialIndex = 0;
    private String[] bannerProviders, bannerIds;
    /**
     * Reset to 0 by loadBanners and moved forward by onBannerFailed.
     */
    private int bannerIndex = 0;
    /**
     * The interstitial that was loaded last. The show step reads it, so it must come from the same
     * provider as interstitialProviders[interstitialIndex].
     */
    private AdNetwork adProvider;
    /**
     * Set when the install button is tapped. Only then does a used-up chain go on to install.
     */
    private boolean adRequested = false;
    private RelativeLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        adContainer = findViewById(R.id.relativeLayoutAd);

        final String description = getIntent().getStringExtra("descripcion");
        TextView textView = findViewById(R.id.textView);
        textView.setText(description);

        int picture = getIntent().getIntExtra("picture", R.drawable.mod);
        ImageView imageView = findViewById(R.id.ivShow);
        imageView.setImageResource(picture);

        // Passed on unchanged to InstallActivity as the "tipo" extra.
        installType = getIntent().getStringExtra("tipo");
        Button button = findViewById(R.id.buttonInstall);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With monetization off, the providers array is still null, so the lookup throws
                // and the catch goes straight to install. The same happens when the chain is used
                // up or adProvider was never set.
                adRequested = true;
                try {
                    playInterstitial(interstitialProviders[interstitialIndex]);
                } catch (Exception e) {
                    launchInstall();
                }
            }
        });

        // Both ad chains start loading when the screen opens. The button only shows what is
        // already loaded.
        if (SplashActivity.panelConfig != null && SplashActivity.panelConfig.isActiveMonetization()) {
            loadInterstitials();
            loadBanners();
        }
    }

    /**
     * Called from several ad callbacks. Each call starts a new InstallActivity, and finish() takes
     * this screen off the back stack.
     */
    private void launchInstall() {
        Intent i = new Intent(this, InstallActivity.class);
        i.putExtra("tipo", installType);
        startActivity(i);
        finish();
    }

    /**
     * The banner chain starts at the first provider. A failure moves it to the next one through
     * onBannerFailed.
     */
    private void loadBanners() {
        bannerIndex = 0;
        // Both strings must be non-null and non-empty. If the ids list is shorter than the
        // providers list, the index lookup throws and no banner is added.
        if (SplashActivity.panelConfig.getBannersNetwork() != null && !SplashActivity.panelConfig.getBannersNetwork().equals("") && SplashActivity.panelConfig.getBannersIds() != null && !SplashActivity.panelConfig.getBannersIds().equals("")) {
            bannerProviders = SplashActivity.panelConfig.getBannersNetwork().split(",");
            bannerIds = SplashActivity.panelConfig.getBannersIds().split(",");
            try {
                addBanner(bannerProviders[bannerIndex], bannerIds[bannerIndex]);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
    }

    private void loadInterstitials() {
        // When monetization is off, this goes to install straight away and no interstitial is
        // tried.
        if (SplashActivity.panelConfig != null && SplashActivity.panelConfig.isActiveMonetization()) {
            if (SplashActivity.panelConfig.getInterstitialsNetwork() != null && !SplashActivity.panelConfig.getInterstitialsNetwork().equals("") && SplashActivity.panelConfig.getInterstitialsIds() != null && !SplashActivity.panelConfig.getInterstitialsIds().equals("")) {
                interstitialProviders = SplashActivity.panelConfig.getInterstitialsNetwork().split(",");
                interstitialIds = SplashActivity.panelConfig.getInterstitialsIds().split(",");
                try {
                    // Loads only the first provider. Later ones are tried in turn from onAdFailed.
                    loadInterstitial(interstitialProviders[0], interstitialIds[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    launchInstall();
                }
            }
        } else {
            launchInstall();
        }
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailed() {
        // Falls through to the next provider. Once the list runs out, the out-of-bounds catch
        // sends the user to install if the button was already tapped.
        try {
            interstitialIndex++;
            loadInterstitial(interstitialProviders[interstitialIndex], interstitialIds[interstitialIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            if (adRequested) {
                launchInstall();
            }
            e.printStackTrace();
        }
    }

    /**
     * Closing the interstitial counts as finishing the ad step, so install opens next.
     */
    @Override
    public void onAdClosed() {
        launchInstall();
    }

    @Override
    public void onBannerFailed() {
        // Tries the next banner provider. When none are left, the ad container just stays empty.
        try {
            bannerIndex++;
            addBanner(bannerProviders[bannerIndex], bannerIds[bannerIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private void loadInterstitial(String network, String id) {
        // A name that matches no case leaves adProvider unchanged, so the earlier provider is
        // loaded again with this id. With no earlier provider, the name counts as a failed one.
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
        // The listener is set before load so that the load callbacks reach this activity.
        adProvider.listener = this;
        adProvider.load(this, id);
    }

    /**
     * Every case, and an unknown name, calls the same show(). It only matters which object
     * adProvider holds.
     */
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

    /**
     * Each provider's banner view is created and added to adContainer. Only the admob branch
     * builds and sends its own AdRequest here.
     */
    private void addBanner(String network, String id) {
        switch (network) {
            case "facebook":
                FacebookNetwork facebookBanner = new FacebookNetwork();
                facebookBanner.listener = this;
                View facebookBannerView = facebookBanner.createBannerView(this, id);
                adContainer.addView(facebookBannerView);
                break;
            case "admob":
                AdMobNetwork admobBanner = new AdMobNetwork();
                admobBanner.listener = this;
                AdView adView = (AdView) admobBanner.createBannerView(this, id);
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("YOUR_TEST_DEVICE_ID");
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);
                adContainer.addView(adView);
                break;
            case "appnext":
                AppnextNetwork appnextBanner = new AppnextNetwork();
                appnextBanner.listener = this;
                View appnextView = appnextBanner.createBannerView(this, id);
                adContainer.addView(appnextView);
                break;
            case "startapp":
                StartAppNetwork startAppBanner = new StartAppNetwork();
                startAppBanner.listener = this;
                View startappView = startAppBanner.createBannerView(this, id);
                adContainer.addView(startappView);
                break;
        }
    }
}
