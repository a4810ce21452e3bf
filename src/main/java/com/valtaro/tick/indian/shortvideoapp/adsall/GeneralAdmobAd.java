/*
 * Loads AdMob banner, native and interstitial ads into the screen passed in. adUnitId picks each
 * unit id, either from the server settings that SplashActivity keeps in static fields or from
 * string resources. When a banner or interstitial fails, GeneralStartappAd takes over, so the
 * screen still gets a StartApp ad; the native ad has no such path. Every listener is set before
 * loadAd, so no load result is missed.
 */
package com.valtaro.tick.indian.shortvideoapp.adsall;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.valtaro.tick.indian.shortvideoapp.R;
import com.valtaro.tick.indian.shortvideoapp.SplashActivity;

/**
 * Single shared instance with no state of its own. Every method works on the Activity passed in,
 * whose layout must contain the container ids it looks up.
 */
public class GeneralAdmobAd {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static GeneralAdmobAd mInstance;

    public GeneralAdmobAd() {

    }

    public static GeneralAdmobAd getInstance() {
        if (mInstance == null) {
            mInstance = new GeneralAdmobAd();
        }

        return mInstance;
    }

    /**
     * The server unit id when admob_ad_status_server is "on" in any case; otherwise the id from
     * resources, which is also used while no Splash config has arrived and the field is null.
     */
    private String adUnitId(Activity activity, String serverId, int resourceId) {
        // For example, a status of "ON" or "on" returns the server id as it is, even an empty one,
        // which then fails to load and takes the fallback. "off" or null uses the resource.
        // Calling equalsIgnoreCase on the literal gives false for null instead of throwing.
        if ("on".equalsIgnoreCase(SplashActivity.admob_ad_status_server)) {
            return serverId;
        }
        return activity.getString(resourceId);
    }

    /**
     * Hides the StartApp banner first so only one banner is visible. On load failure it switches
     * back to the StartApp banner.
     */
    public void loadBannerAd(Activity activity) {
        // The layout must hold both startAppBanner and adViewContainer, or these lookups return
        // null and the calls on them throw.
        Banner startAppBanner = activity.findViewById(R.id.startAppBanner);
        startAppBanner.hideBanner();
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId(activity, SplashActivity.admob_banner_server, R.string.admob_banner));
        RelativeLayout adContainer = activity.findViewById(R.id.adViewContainer);
        adContainer.setVisibility(View.VISIBLE);
        adContainer.addView(adView);
        // Only failure is handled here; on success the AdView already sits in the visible
        // container.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                GeneralStartappAd.getInstance().startAppBanner(activity);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad's headline, body and call to action in the splash's native container. There is
     * no fallback on error, so it stays empty if the load fails.
     */
    public void loadAdmobNativeLarge(Activity activity) {
        FrameLayout nativeContainer = activity.findViewById(R.id.admob_native_container);
        // The unit id is resolved once, when the loader is built, so a settings change later needs
        // a new call.
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId(activity, SplashActivity.admob_native_server, R.string.admob_native))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Inflated without attaching, so it joins the container only after the
                        // container is cleared below.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.admob_native_layout, nativeContainer, false);
                        TextView headline = adView.findViewById(R.id.ad_headline);
                        TextView body = adView.findViewById(R.id.ad_body);
                        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
                        headline.setText(unifiedNativeAd.getHeadline());
                        body.setText(unifiedNativeAd.getBody());
                        callToAction.setText(unifiedNativeAd.getCallToAction());
                        // The asset views are registered before setNativeAd is called last, so the
                        // SDK ties clicks and impressions to these views.
                        adView.setHeadlineView(headline);
                        adView.setBodyView(body);
                        adView.setCallToActionView(callToAction);
                        adView.setNativeAd(unifiedNativeAd);
                        // The container is cleared first, so a repeated call replaces the previous
                        // ad instead of stacking a second one.
                        nativeContainer.removeAllViews();
                        nativeContainer.addView(adView);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The ad is shown once it has loaded. A load error falls back to a StartApp interstitial.
     */
    public void interstitialAdsLoad(Activity activity) {
        // Each call makes a new InterstitialAd with its own request; nothing is kept for later
        // use.
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId(activity, SplashActivity.admob_interstitial_server, R.string.admob_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad shows as soon as it loads, which may be well after interstitialAdsLoad
                // has returned.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                GeneralStartappAd.getInstance().startAppAd(activity);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
