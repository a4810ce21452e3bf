/*
 * Checks SplashActivity under Robolectric: the settings it fetches into its static fields and the
 * offer dialog they bring, the connection-error dialog when offline, the chain of permission
 * requests and the settings prompt a denial brings, the connectivity listener, and Back opening
 * MoreAppActivity in exit mode. Tests that hand the callback their own settings first take the
 * device offline. Tests that use the server's reply clear tiktikvideo and wait for it to be
 * filled.
 */
package com.valtaro.tick.indian.shortvideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valtaro.tick.indian.shortvideoapp.utility.ConnectivityReceiver;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Server.start();
    }

    @Test
    public void launchStoresTheSettingsAndShowsTheOffer() throws Exception {
        // Cleared, so the wait below sees this launch fill it.
        SplashActivity.tiktikvideo = null;
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(activity.getString(R.string.app_name), activity.toolbar.getTitle().toString());

        Server.idleUntil(() -> SplashActivity.tiktikvideo != null);
        assertEquals(Server.HOST + "videos/tiktik.json", SplashActivity.tiktikvideo);
        // ad_type takes the settings' ticktickvideos_adtype, as the next test shows with 5; the
        // server's settings file gives 1.
        assertEquals(1, SplashActivity.ad_type);

        // The server's settings leave the offer on, so the latest dialog is the offer.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        ImageView image = offer.findViewById(R.id.iv_fullimg);
        // The offer image comes from the server through the looper and needs its own wait.
        Server.idleUntil(() -> image.getDrawable() != null);
        offer.findViewById(R.id.btn_install).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Server.HOST + "apps/offer", opened.getDataString());

        // With no app on the device to open the link, Install opens nothing and the splash stays.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities is now on, so the next Install tap meets an intent that nothing
        // resolves.
        shadowOf(activity).clearNextStartedActivities();
        offer.findViewById(R.id.btn_install).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offerOffShowsNoDialogAndOtherTagsAreIgnored() throws Exception {
        Server.offline();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Forgets the dialogs shown during setup, so a null below means the reply showed none.
        ShadowDialog.reset();
        // put changes the JSONObject in place, so the call with the other tag below also carries
        // "off".
        JSONObject settings = Server.settings().put("ticktickvideos_offerstatus", "off").put("ticktickvideos_adtype", 5);
        activity.onHttpGetResponse(settings, "moreapp");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(5, SplashActivity.ad_type);

        // The object now says 6, but under any tag other than moreapp the splash leaves ad_type at
        // 5.
        activity.onHttpGetResponse(settings.put("ticktickvideos_adtype", 6), "other");
        assertEquals(5, SplashActivity.ad_type);
    }

    @Test
    public void offlineShowsConnectionErrorAndOkFinishes() {
        Server.offline();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The offline launch shows no other AlertDialog, so the latest one is the error dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Error!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Android sends an AlertDialog button's click through a handler message, so the looper
        // must run before finishing shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsGoInternetThenNetworkStateThenStorageAndADenialOffersSettings() {
        Server.offline();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Each grant's answer makes the splash ask for the next permission; out of order, the
        // check inside grant fails. The codes are 11, then 12, then 7 for storage.
        assertEquals(11, grant(activity, Manifest.permission.INTERNET));
        assertEquals(12, grant(activity, Manifest.permission.ACCESS_NETWORK_STATE));
        ShadowActivity.PermissionsRequest storage = shadow.getLastRequestedPermission();
        assertEquals(7, storage.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, storage.requestedPermissions[0]);

        // A storage denial brings up the app's own alert, whose message mentions storage.
        activity.onRequestPermissionsResult(7, storage.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) settings.findViewById(R.id.txtmessagealert)).getText().toString().contains("storage"));
        // Requesting permissions also records started intents, so they are drained here and a null
        // after No means No started nothing.
        while (shadow.getNextStartedActivity() != null) {
            // the permission prompts
        }
        settings.findViewById(R.id.txtno).performClick();
        assertFalse(settings.isShowing());
        assertNull(shadow.getNextStartedActivity());

        // An answer for code 2 with empty results, as when a prompt is cut short, also ends with
        // the settings dialog.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.txtyes).performClick();
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        // The details screen learns which app to show from the package: URI.
        assertEquals("package:" + activity.getPackageName(), opened.getDataString());
    }

    /** Checks that the last request is for the permission, grants it and returns its code. */
    private static int grant(SplashActivity activity, String permission) {
        // This reads only the newest request, so grant must follow the request it answers.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        // Granting in the shadow application makes the app's permission checks report granted from
        // now on.
        shadowOf(activity.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        return request.requestCode;
    }

    @Test
    public void connectivityChangesReachTheSplash() {
        Server.offline();
        // A one-element array the lambda can write to; null means the listener was never called.
        Boolean[] heard = new Boolean[1];
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertSame(activity, ConnectivityReceiver.connectivityReceiverListener);
        // The recording listener set through the app's Application takes the splash's place, and
        // the broadcast reaches it.
        Application.getInstance().setConnectivityListener(isConnected -> heard[0] = isConnected);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so it is idled before the check; offline,
        // the answer is false.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, heard[0]);
    }

    @Test
    public void backOpensMoreAppsInExitMode() {
        Server.offline();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.onBackPressed();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreAppActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("exit", opened.getStringExtra("status"));
        // Back does not finish the splash, so it stays under the exit screen.
        assertFalse(activity.isFinishing());
    }
}
