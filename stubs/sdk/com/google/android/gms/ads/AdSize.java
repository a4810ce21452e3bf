// Stand-in for the Google Mobile Ads (AdMob) SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
