/*
 * Turns each connectivity broadcast into a boolean from Connectivity.isConnected and passes it to
 * a static listener.
 */
package com.valtaro.tick.indian.shortvideoapp.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by Application for connectivity changes. Each change goes to the one listener that
 * the current screen set through Application.setConnectivityListener.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares it. The last screen to set it gets every change,
     * and while it is null changes are dropped.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(Connectivity.isConnected(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
