/*
 * Registers a receiver for the system connectivity broadcast once per process at startup, and
 * keeps the Application in a static field for getInstance. The receiver forwards each change to
 * the single static listener, which screens replace through setConnectivityListener.
 */
package com.valtaro.tick.indian.shortvideoapp;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.valtaro.tick.indian.shortvideoapp.utility.ConnectivityReceiver;

/**
 * Registers the connectivity receiver for the whole app, so a change reaches whichever screen
 * last set itself as the listener.
 */
public class Application extends android.app.Application {

    private static Application mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33, registerReceiver takes a flag saying whether other apps may send to the
        // receiver. Older releases only have the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new ConnectivityReceiver(), filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(new ConnectivityReceiver(), filter);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized Application getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
