/*
 * Wraps ContextCompat and ActivityCompat for one Activity. The check methods return whether a
 * permission is already granted, and the request methods show the system prompt for one permission
 * at a time. Nothing is cached, so each check asks the system again.
 */
package com.valtaro.tick.indian.shortvideoapp.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests the runtime permissions. Each request's answer arrives in the activity's
 * onRequestPermissionsResult under the request code used here.
 */
public class MarshMallowPermission {

    /**
     * The four codes are distinct, so the activity's result handler can tell which request
     * answered.
     */
    public static final int EXTERNAL_STORAGE_WRITE_REQUEST_CODE = 2;
    public static final int EXTERNAL_STORAGE_READ_REQUEST_CODE = 7;
    public static final int INTERNET_REQUEST_CODE = 11;
    public static final int ACCESS_NETWORK_STATE_REQUEST_CODE = 12;

    private final Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String permission, int requestCode) {
        // requestPermissions returns at once; the answer arrives later together with the request
        // code.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * INTERNET and ACCESS_NETWORK_STATE are normal permissions, granted at install when declared
     * in the manifest, so these two checks follow the manifest.
     */
    public boolean checkPermissionForInternet() {
        return isGranted(Manifest.permission.INTERNET);
    }

    public void requestPermissionForInternet() {
        request(Manifest.permission.INTERNET, INTERNET_REQUEST_CODE);
    }

    public boolean checkPermissionforAccessNetWorkState() {
        return isGranted(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public void requestPermissionForAccessNetWorkState() {
        request(Manifest.permission.ACCESS_NETWORK_STATE, ACCESS_NETWORK_STATE_REQUEST_CODE);
    }

    public boolean checkPermissionForReadExternalStorage() {
        return isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void requestPermissionForReadExternalStorage() {
        request(Manifest.permission.READ_EXTERNAL_STORAGE, EXTERNAL_STORAGE_READ_REQUEST_CODE);
    }

    public boolean checkPermissionForWriteExternalStorage() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestPermissionForWriteExternalStorage() {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE, EXTERNAL_STORAGE_WRITE_REQUEST_CODE);
    }

    /**
     * Implemented by screens that need a permission; TikTikVideoActivity acts only on isTrue.
     */
    public interface MarshPermissionable {
        void onPermissionResult(boolean isTrue, boolean isDontAskAgain, int requestCode, String intent);
    }
}
