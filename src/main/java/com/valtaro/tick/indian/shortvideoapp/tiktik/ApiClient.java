/*
 * Builds the shared Retrofit lazily on the first getClient call and returns the same instance
 * afterwards, with Gson converting the bodies.
 */
package com.valtaro.tick.indian.shortvideoapp.tiktik;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for Constant's requests. Each request passes a whole URL, so the base URL only
 * has to be valid. Callbacks are posted to the main looper, where Constant's callers touch views.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Retrofit rejects a base URL whose path doesn't end in a slash, so Constant.myhost
            // must keep one.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.myhost)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Every response and failure callback is posted to the main thread's
                            // queue instead of running on the network thread.
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
