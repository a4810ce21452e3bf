package com.valtaro.tick.indian.shortvideoapp.httprequest;

import android.app.Activity;

import com.loopj.android.http.RequestParams;
import com.valtaro.tick.indian.shortvideoapp.SplashActivity;

public class RequestMaker {
    /**
     * Read from SplashActivity's static fields once, when the RequestMaker is constructed. Later
     * changes to those fields are not seen.
     */
    String more_apps = SplashActivity.data + SplashActivity.More_app+"/studio";

    public void doGetmoreappslp(Activity activity) {
        GetRequest getRequest = new GetRequest(activity);
        RequestParams requestParams = new RequestParams();
        // "moreapp" is passed back as the tag so the caller can tell this response apart.
        getRequest.sendRequest(more_apps, requestParams, "moreapp");
    }
}
