// Stand-in for the StartApp SDK, which no registry here serves: only what the app calls.
// A load answers on the main thread: received (blank content) when StartAppSDK.init was given a
// non-empty app id, failed when it was empty.
package com.startapp.android.publish.adsCommon;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (StartAppSDK.appId != null && !StartAppSDK.appId.isEmpty()) {
                    listener.onReceiveAd(StartAppAd.this);
                } else {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    /** A blank full-screen dialog stands for the interstitial. */
    public static boolean showAd(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setTitle("StartApp interstitial");
        dialog.show();
        return true;
    }
}
