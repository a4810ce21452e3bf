// Stand-in for the Facebook Audience Network SDK, which no registry here serves: only what the app calls.
package com.facebook.ads;

/**
 * An enum here; Audience Network's AdSize is a class with constant fields.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
