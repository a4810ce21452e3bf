/*
 * Plain holder of one video's URLs and uploader name, filled through the setters by Constant and
 * read by the feed's adapter. Gson reads and writes the private fields directly, so renaming a
 * field changes its saved key, and likes saved under the old key would no longer load into it.
 */
package com.valtaro.tick.indian.shortvideoapp.tiktik;

/**
 * One video of a feed. Constant fills it from the servers' lists and saves liked ones with Gson,
 * so the field names are the saved keys.
 */
public class videoinfo {
    private String thumbnail_original;
    private String videourl;
    private String thumbnail;
    private String user;

    public String getThumbnail_original() {
        return thumbnail_original;
    }

    public void setThumbnail_original(String thumbnail_original) {
        this.thumbnail_original = thumbnail_original;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
