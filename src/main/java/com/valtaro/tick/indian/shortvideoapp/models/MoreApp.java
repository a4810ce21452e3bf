/*
 * Holds one entry of the more-apps list as Gson reads it, keyed by each SerializedName value. A
 * missing key leaves a String field null and rate at 0.0.
 */
package com.valtaro.tick.indian.shortvideoapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one app in the "moreapps" list of the settings response.
 */
public class MoreApp {
    /**
     * Expose only matters when the Gson instance excludes fields that lack it.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("rate")
    @Expose
    private double rate;
    @SerializedName("url")
    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getRate() {
        return rate;
    }

    public String getUrl() {
        return url;
    }
}
