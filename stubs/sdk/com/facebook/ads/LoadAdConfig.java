// Stand-in for the Facebook Audience Network SDK, which no registry here serves: only what the app calls.
// One load config for every ad kind: it carries the listener, and loading answers on the main
// thread as the SDK does: loaded for a non-empty placement id (blank content), an error for an
// empty one.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdConfig {
    AdListener listener;

    public LoadAdConfig withAdListener(AdListener adListener) {
        listener = adListener;
        return this;
    }

    public LoadAdConfig build() {
        return this;
    }

    void load(final Ad ad, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId != null && !placementId.isEmpty()) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, new AdError());
                }
            }
        });
    }
}
