/*
 * Holds one entry with screenshot, name and appt strings, which Gson maps from JSON keys of the
 * same names; @Expose marks each one for Gson builders set to use only exposed fields.
 */
package com.valtaro.tick.indian.shortvideoapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Final {
    @SerializedName("screenshot")
    @Expose
    private String screenshot;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("appt")
    @Expose
    private String appt;

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppt() {
        return appt;
    }

    public void setAppt(String appt) {
        this.appt = appt;
    }

    @Override
    public String toString() {
        return "Final{" +
                "screenshot='" + screenshot + '\'' +
                ", name='" + name + '\'' +
                ", appt='" + appt + '\'' +
                '}';
    }
}
