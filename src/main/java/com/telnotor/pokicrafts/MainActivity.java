package com.telnotor.pokicrafts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnotor.pokicrafts.ads.AdListener2;
import com.telnotor.pokicrafts.ads.AdNetwork;
import com.telnotor.pokicrafts.adapter.ModAdapter;
import com.telnotor.pokicrafts.model.Mod;
import com.telnotor.pokicrafts.network.AdMobNetwork;
import com.telnotor.pokicrafts.network.AppnextNetwork;
import com.telnotor.pokicrafts.network.FacebookNetwork;
import com.telnotor.pokicrafts.network.StartAppNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of mods. Tapping an item tries to show an interstitial, then opens ItemActivity with that
 * mod's extras.
 */
public class MainActivity extends AppCompatActivity implements AdListener2 {

    private List<Mod> mods = null;
    /**
     * Set on tap, before the ad step, and -1 until then. openDetail reads it later, maybe from an ad
     * callback.
     */
    private int selectedIndex = -1;
    /**
     * Parallel comma-separated lists from the panel. Entries at the same index go together.
     */
    private String[] interstitialProviders, interstitialIds;
    private int interstitialIndex = 0;
    private String[] bannerProviders, bannerIds;
    private int bannerIndex = 0;
    private AdNetwork adProvider;
    private RelativeLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the adapter is built, because ModAdapter gets this list.
        populateMods();
        adContainer = findViewById(R.id.relativeLayoutAd);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        ModAdapter adapter = new ModAdapter(mods);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ModAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Stored first so that any path that leads to openDetail uses the tapped position.
                selectedIndex = position;
                try {
                    // A null array, a used-up chain or an unset adProvider all throw. The catch
                    // then opens the detail screen with no ad.
                    playInterstitial(interstitialProviders[interstitialIndex]);
                } catch (Exception e) {
                    openDetail();
                }

            }
        });

        // Ads load when the list appears, so an interstitial may be ready before the user taps.
        if (SplashActivity.panelConfig != null && SplashActivity.panelConfig.isActiveMonetization()) {
            loadInterstitials();
            loadBanners();
        }

    }

    /**
     * The extra keys "picture", "descripcion" and "tipo" must match what ItemActivity reads.
     * finish() removes the list from the back stack.
     */
    private void openDetail() {
        Intent i = new Intent(this, ItemActivity.class);
        i.putExtra("picture", mods.get(selectedIndex).getImage());
        i.putExtra("descripcion", mods.get(selectedIndex).getDescription());
        i.putExtra("tipo", mods.get(selectedIndex).getType());
        startActivity(i);
        finish();
    }

    /**
     * The null check means the three items are added only once for each activity instance.
     */
    private void populateMods() {
        if (mods == null) {
            mods = new ArrayList<>();
            mods.add(new Mod("MOD POKECRAFT", R.drawable.mod3, getResources().getString(R.string.description_3), "BLOCKLAUNCHER"));
            mods.add(new Mod("MOD PIXELMON", R.drawable.mod2, getResources().getString(R.string.description_2), "BLOCKLAUNCHER"));
            // The last argument becomes the "tipo" extra. It is passed on to InstallActivity.
            mods.add(new Mod("PIXELMON STADIUM MAP", R.drawable.mod, getResources().getString(R.string.description_1), "MAPA"));
        }
    }

    private void loadBanners() {
        // Starts the banner chain again from the first provider.
        bannerIndex = 0;
        // Both panel strings must be present and non-empty. If the ids list is shorter, the lookup
        // throws and no banner appears.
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

    /**
     * When monetization is off, this opens the detail screen at once. That is only reached from
     * onAdClosed, because onCreate checks the same condition first.
     */
    private void loadInterstitials() {
        if (SplashActivity.panelConfig != null && SplashActivity.panelConfig.isActiveMonetization()) {
            if (SplashActivity.panelConfig.getInterstitialsNetwork() != null && !SplashActivity.panelConfig.getInterstitialsNetwork().equals("") && SplashActivity.panelConfig.getInterstitialsIds() != null && !SplashActivity.panelConfig.getInterstitialsIds().equals("")) {
                interstitialProviders = SplashActivity.panelConfig.getInterstitialsNetwork().split(",");
                interstitialIds = SplashActivity.panelConfig.getInterstitialsIds().split(",");
                try {
                    // Only provider 0 is loaded here. onAdFailed moves on through the rest.
                    loadInterstitial(interstitialProviders[0], interstitialIds[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    openDetail();
                }
            }
        } else {
            openDetail();
        }
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailed() {
        try {
            // Advances to the next provider. When the list is used up, the catch opens the detail
            // screen if a card was tapped and the list has not already opened one.
            interstitialIndex++;
            loadInterstitial(interstitialProviders[interstitialIndex], interstitialIds[interstitialIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            if (selectedIndex >= 0 && !isFinishing()) {
                openDetail();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        // Starts loading a new interstitial before leaving, then opens the selected mod.
        loadInterstitials();
        openDetail();
    }

    @Override
    public void onBannerFailed() {
        try {
            // Next banner provider. When none are left, nothing more is tried.
            bannerIndex++;
            addBanner(bannerProviders[bannerIndex], bannerIds[bannerIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * An unknown network name leaves adProvider as it was, and that provider is then loaded again
     * with this id. With no earlier provider, the name counts as a failed one.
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

    /**
     * Every branch calls the same show(). An unknown name shows the provider that was loaded again
     * for it.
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
