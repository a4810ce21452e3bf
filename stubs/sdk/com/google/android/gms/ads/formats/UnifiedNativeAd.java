// Stand-in for the Google Mobile Ads (AdMob) SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads.formats;

/** A loaded native ad has blank content. */
public class UnifiedNativeAd {
    public String getHeadline() {
        return "";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "";
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
