/*
 * Gson fills both fields from the response. If a key is missing, success stays 0 and getMoreApps
 * returns null rather than an empty list, so callers must check for null before iterating.
 */
package com.valtaro.tick.indian.shortvideoapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "moreapp" settings response: its success flag and the list of other apps.
 * The other keys of that response are left to SplashActivity.
 */
public class Response {
    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("moreapps")
    @Expose
    private List<MoreApp> moreApps;

    public int getSuccess() {
        return success;
    }

    public List<MoreApp> getMoreApps() {
        return moreApps;
    }
}
