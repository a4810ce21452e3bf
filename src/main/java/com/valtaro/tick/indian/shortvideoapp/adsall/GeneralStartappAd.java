/*
 * Lazy singleton that shows StartApp ads in a given activity. startAppBanner reveals the
 * startAppBanner view, and startAppAd loads an interstitial and shows it on arrival. Both call
 * StartAppSDK.init with the app ID resource first, so neither depends on earlier setup in that
 * activity.
 */
package com.valtaro.tick.indian.shortvideoapp.adsall;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.valtaro.tick.indian.shortvideoapp.R;

public class GeneralStartappAd {

    private static GeneralStartappAd mInstance;

    public GeneralStartappAd() {

    }

    public static GeneralStartappAd getInstance() {
        if (mInstance == null) {
            mInstance = new GeneralStartappAd();
        }

        return mInstance;
    }

    public void startAppBanner(Activity activity) {
        StartAppSDK.init(activity, activity.getString(R.string.startappads_app_id), true);
        StartAppAd startAppAd = new StartAppAd(activity);
        Banner startAppBanner = activity.findViewById(R.id.startAppBanner);
        // Visibility is restored here because GeneralFacebookAd.fbBanner hides this same view.
        startAppBanner.setVisibility(View.VISIBLE);
        startAppBanner.showBanner();
    }

    public void startAppAd(Activity activity) {
        StartAppSDK.init(activity, activity.getString(R.string.startappads_app_id), true);
        StartAppAd.disableSplash();
        // Disabled again so that only the ad loaded below appears.
        StartAppAd.disableAutoInterstitial();

        StartAppAd startAppAd = new StartAppAd(activity);

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Shows the ad as soon as it is received; a failed load is silently dropped.
                StartAppAd.showAd(activity);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }
}
