package free.gfxtool.freefire.gamebooster.act;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.onesignal.OneSignal;

import app.api.AdsInitListener;

import free.gfxtool.freefire.gamebooster.R;

/**
 * The application: starts the ad and push SDKs and holds the one interstitial ad that the screens
 * show.
 */
public class MyApp extends Application {
    public static MyApp instance;
    public InterstitialAd interstitialAd;

    /**
     * This is null until onCreate has run.
     */
    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AudienceNetworkAds.buildInitSettings(this).withInitListener(new AdsInitListener()).initialize();
        // Without an app id in the manifest the push SDK only logs and stays idle.
        OneSignal.startInit(this).init();
    }

    public void onMainOpened() {
        // Each call replaces the field with a new ad and starts its load. showAd does nothing
        // until that ad has loaded.
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitialItem));
        interstitialAd.loadAd();
    }

    // Shows the interstitial when it has loaded, then loads the next one.
    public void showAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            // A fresh ad starts loading after each show, so the next showAd has one ready.
            onMainOpened();
        }
    }
}
