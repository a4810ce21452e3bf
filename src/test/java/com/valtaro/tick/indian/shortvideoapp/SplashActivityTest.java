package com.valtaro.tick.indian.shortvideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Server.start();
    }

    @Test
    public void launchStoresTheSettingsAndShowsTheOffer() throws Exception {
        SplashActivity.tiktikvideo = null;
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(activity.getString(R.string.app_name), activity.toolbar.getTitle().toString());

        Server.idleUntil(() -> SplashActivity.tiktikvideo != null);
        assertEquals(Server.HOST + "videos/tiktik.json", SplashActivity.tiktikvideo);
        assertEquals(1, SplashActivity.ad_type);

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        ImageView image = offer.findViewById(R.id.iv_fullimg);
        Server.idleUntil(() -> image.getDrawable() != null);
        offer.findViewById(R.id.btn_install).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Server.HOST + "apps/offer", opened.getDataString());
    }
}
