/*
 * Lazy singleton that puts Facebook Audience Network ads into views of the given activity: a 50dp
 * banner, a native ad built from native_ad_layout, and an interstitial behind a progress spinner.
 * Each ad method takes its placement ID from SplashActivity's server fields when
 * fb_ad_status_server equals "on" ignoring case. Otherwise it uses a string resource, so
 * SplashActivity's response must have been handled first. Banner and interstitial errors hand off
 * to GeneralStartappAd, while a native error does nothing. The singleton keeps no state of its
 * own, so each call builds fresh ad objects.
 */
package com.valtaro.tick.indian.shortvideoapp.adsall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.valtaro.tick.indian.shortvideoapp.R;
import com.valtaro.tick.indian.shortvideoapp.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class GeneralFacebookAd {

    private static GeneralFacebookAd mInstance;

    public GeneralFacebookAd() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GeneralFacebookAd getInstance() {
        if (mInstance == null) {
            mInstance = new GeneralFacebookAd();
        }

        return mInstance;
    }

    public void fbBanner(Activity activity) {
        Banner startAppBanner = activity.findViewById(R.id.startAppBanner);
        // The StartApp banner shares the screen, so it is hidden before the Facebook banner goes
        // in. onError reveals it again through startAppBanner.
        startAppBanner.hideBanner();
        AdView adView;
        if (SplashActivity.fb_ad_status_server.equalsIgnoreCase("on")) {
            adView = new AdView(activity, SplashActivity.fb_banner_server, AdSize.BANNER_HEIGHT_50);
        } else {
            adView = new AdView(activity, activity.getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        }
        RelativeLayout adContainer = activity.findViewById(R.id.adViewContainer);
        adContainer.setVisibility(View.VISIBLE);
        // Each call adds another AdView to adViewContainer and never removes earlier ones.
        adContainer.addView(adView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                GeneralStartappAd.getInstance().startAppBanner(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // The listener is attached through the load config, so the error fallback is active for
        // this load.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    public void fbNativeAD(Activity activity) {

        NativeAdLayout nativeAdLayout = activity.findViewById(R.id.native_ad_container);
        // The container is made visible before loading and stays visible if the load fails, since
        // onError is empty.
        nativeAdLayout.setVisibility(View.VISIBLE);
        NativeAd nativeAd;
        if (SplashActivity.fb_ad_status_server.equalsIgnoreCase("on")) {
            nativeAd = new NativeAd(activity, SplashActivity.fb_native_server);
        } else {
            nativeAd = new NativeAd(activity, activity.getString(R.string.fb_native));
        }


        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any other ad object. unregisterView clears the previous
                // view binding before registering the new layout.
                if (nativeAd != ad) {
                    return;
                }
                nativeAd.unregisterView();

                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(activity);
                // Inflate the Ad view.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
                // Inflated with attachToRoot false so that layout params come from nativeAdLayout,
                // then added explicitly.
                nativeAdLayout.addView(adView);

                // Add the AdOptionsView
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
                adChoicesContainer.removeAllViews();
                // Clearing first and inserting at index 0 leaves exactly one ad-choices view in
                // the container.
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when there is no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Only the title and call-to-action button are registered as clickable; media and
                // icon are passed separately to registerViewForInteraction.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());


    }

    /**
     * A spinner is shown until the first ad callback arrives. Any callback dismisses it, a loaded
     * ad is shown, and a load error falls back to a StartApp interstitial.
     */
    public void fbAdsLoad(final Activity activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ad Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Set after show, which still lets the user dismiss the spinner with back while the ad
        // loads.
        progressDialog.setCancelable(true);


        InterstitialAd interstitialAd;
        if (SplashActivity.fb_ad_status_server.equalsIgnoreCase("on")) {
            interstitialAd = new InterstitialAd(activity, SplashActivity.fb_interstitial_server);
        } else {
            interstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_interstital));
        }


        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                progressDialog.dismiss();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                progressDialog.dismiss();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                progressDialog.dismiss();
                // A failed load falls back to a StartApp interstitial, which loads and shows by
                // itself.
                GeneralStartappAd.getInstance().startAppAd(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                progressDialog.dismiss();
                // The ad is shown as soon as it loads, so callers only start the load.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                progressDialog.dismiss();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                progressDialog.dismiss();
            }
        };

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }
}
