// Stand-in for the Google Mobile Ads (AdMob) SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adListener.answer(adUnitId, null);
    }

    /** A blank full-screen dialog stands for the ad. */
    public void show() {
        // Shown even unloaded, whereas AdMob's show does nothing until an ad has loaded.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setTitle("AdMob interstitial");
        dialog.show();
    }
}
