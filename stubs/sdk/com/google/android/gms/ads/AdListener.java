// Stand-in for the Google Mobile Ads (AdMob) SDK, which no registry here serves: only what the app calls.
// A load answers on the main thread: loaded for a non-empty unit id (blank content), failed for
// an empty one.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    void answer(final String adUnitId, final Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only the unit id decides here, whereas AdMob's outcome comes from its ad
                // servers.
                if (adUnitId != null && !adUnitId.isEmpty()) {
                    if (loaded != null) {
                        loaded.run();
                    }
                    onAdLoaded();
                } else {
                    onAdFailedToLoad(3);
                }
            }
        });
    }
}
