/*
 * Runs the app once under Robolectric. It starts Server, prepares what Android would at install,
 * launches SplashActivity from a launcher intent, and drives the looper for three seconds. It then
 * prints the visible screen, any dialog still showing and any permission request to standard
 * output. Nothing is asserted, so the run passes as long as no exception is thrown.
 */
package com.valtaro.tick.indian.shortvideoapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: `mvn -q test -Pstart` starts the stand-in server and launches the app on
 * Robolectric as Android's launcher would, then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Server.start();
        // What Android does at install and start: normal permissions granted, providers created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Picasso.get needs the context this provider stores, so the provider must be created
        // before the splash loads pictures.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Its requests and the pictures they bring: three seconds, as they come.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }

        System.out.println("== " + splash.getClass().getSimpleName() + ", settings "
                + (SplashActivity.tiktikvideo != null ? "loaded, ad type " + SplashActivity.ad_type : "not loaded"));
        print(splash.getWindow().getDecorView(), "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still on screen is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + shadowOf(dialog).getTitle());
            print(dialog.getWindow().getDecorView(), "   ");
        }
        // Null when the splash asked for no permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("== permission prompt " + String.join(", ", asked.requestedPermissions));
        }
    }

    /** Each shown view that carries a text, or that is an ad or a picture, indented by depth. */
    private static void print(View view, String indent) {
        // A hidden view ends the walk for its whole subtree, since none of its children can show.
        if (!view.isShown()) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // Empty TextViews are left out, and images print whether a drawable is set. Ad SDK views
        // are recognised by ".ads." in the class name, for example
        // com.google.android.gms.ads.AdView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println(indent + name + (((ImageView) view).getDrawable() != null ? ": picture" : ": empty"));
        } else if (view.getClass().getName().contains(".ads.")) {
            System.out.println(indent + name);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds one space, so the indentation shows the depth.
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
