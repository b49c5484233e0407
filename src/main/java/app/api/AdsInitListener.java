/*
 * Receives the Audience Network SDK's initialization result and writes its message to the debug
 * log.
 */
package app.api;

import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

public class AdsInitListener implements AudienceNetworkAds.InitListener {
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.d("FBAudienceNetwork", result.getMessage());
    }
}
