/*
 * Robolectric tests that give SplashActivity a settings JSON, let the main looper deliver the ad
 * callbacks, and then check which ad views are in the layout. splash builds the screen and applies
 * the settings, while banner and startAppBannerShows read what is shown. interstitialOnMoreApps
 * relies on the stored settings to open MoreAppActivity and reads its interstitial from the latest
 * dialog. Every test starts with Server.offline, run in @Before.
 */
package com.valtaro.tick.indian.shortvideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.facebook.ads.NativeAdLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Ads on the splash and the more-apps screen, as the settings' ad type and ids choose them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void offline() {
        Server.offline();
    }

    /** A splash that received the server's settings with the given changes, its ads answered. */
    private static SplashActivity splash(Object... changes) throws Exception {
        // changes are key and value pairs applied over the base settings. For example,
        // ("ticktickvideos_adtype", 2, "ticktickvideos_fb_banner", "") sets ad type 2 and an empty
        // banner id. An odd count throws on the missing value.
        JSONObject settings = Server.settings().put("ticktickvideos_offerstatus", "off");
        for (int i = 0; i < changes.length; i += 2) {
            settings.put((String) changes[i], changes[i + 1]);
        }
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The response is passed in directly with the "moreapp" tag. Idling then runs the ad
        // callbacks posted to the main looper, so the returned screen already shows its ads.
        activity.onHttpGetResponse(settings, "moreapp");
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View banner(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.adViewContainer);
        // Null when the container is hidden or empty, so a banner counts only once it has been
        // added and made visible.
        return container.getVisibility() == View.VISIBLE && container.getChildCount() > 0 ? container.getChildAt(0) : null;
    }

    private static boolean startAppBannerShows(Activity activity) {
        return activity.findViewById(R.id.startAppBanner).getVisibility() == View.VISIBLE;
    }

    @Test
    public void splashShowsTheBannerAndNativeAdOfItsAdType() throws Exception {
        // Ad types 1 and 0 both lead to the AdMob banner and native ad.
        for (int adType : new int[]{1, 0}) {
            SplashActivity activity = splash("ticktickvideos_adtype", adType);
            assertTrue(banner(activity) instanceof com.google.android.gms.ads.AdView);
            ViewGroup nativeContainer = activity.findViewById(R.id.admob_native_container);
            assertTrue(nativeContainer.getChildAt(0) instanceof UnifiedNativeAdView);
        }

        SplashActivity facebook = splash("ticktickvideos_adtype", 2);
        assertTrue(banner(facebook) instanceof com.facebook.ads.AdView);
        NativeAdLayout nativeAdLayout = facebook.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, nativeAdLayout.getVisibility());
        assertEquals(1, nativeAdLayout.getChildCount());
        // The Audience Network banner loaded, so the StartApp banner stayed hidden.
        assertTrue(!startAppBannerShows(facebook));

        SplashActivity startApp = splash("ticktickvideos_adtype", 3);
        assertTrue(startAppBannerShows(startApp));
        // Type 3 adds nothing to adViewContainer at all.
        assertEquals(null, banner(startApp));
    }

    @Test
    public void aBannerThatFailsToLoadFallsBackToStartApp() throws Exception {
        // An empty server banner id fails to load, so the StartApp banner shows.
        assertTrue(startAppBannerShows(splash("ticktickvideos_adtype", 2, "ticktickvideos_fb_banner", "")));
        // The server's empty id counts only while the network's status is on, in any case.
        assertTrue(!startAppBannerShows(splash("ticktickvideos_adtype", 2, "ticktickvideos_fb_banner", "",
                "ticktickvideos_fb_ad_status_server", "off")));
        // AdMob follows the same rule: status off makes adUnitId use the resource id, which loads.
        assertTrue(startAppBannerShows(splash("ticktickvideos_adtype", 1, "ticktickvideos_admob_banner", "")));
        assertTrue(!startAppBannerShows(splash("ticktickvideos_adtype", 1, "ticktickvideos_admob_banner", "",
                "ticktickvideos_admob_ad_status_server", "off")));
    }

    private static String interstitialOnMoreApps(Object... changes) throws Exception {
        // SplashActivity keeps the settings in static fields, so running the splash here
        // configures the MoreAppActivity built next.
        splash(changes);
        // Reset so that the latest dialog is the one MoreAppActivity raises, not one left from the
        // splash.
        ShadowDialog.reset();
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A banner from either network is enough here, since this helper is about the
        // interstitial.
        assertTrue(banner(activity) != null || startAppBannerShows(activity));
        return shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString();
    }

    @Test
    public void moreAppsShowsTheInterstitialOfItsAdTypeAndFallsBackToStartApp() throws Exception {
        assertEquals("AdMob interstitial", interstitialOnMoreApps("ticktickvideos_adtype", 1));
        assertEquals("Audience Network interstitial", interstitialOnMoreApps("ticktickvideos_adtype", 2));
        assertEquals("StartApp interstitial", interstitialOnMoreApps("ticktickvideos_adtype", 3));
        // An empty Audience Network interstitial id fails to load and falls back to StartApp, as
        // interstitialAdsLoad does for AdMob.
        assertEquals("StartApp interstitial", interstitialOnMoreApps("ticktickvideos_adtype", 2,
                "ticktickvideos_fb_interstitial", ""));
    }
}
