/*
 * Drives MoreAppActivity under Robolectric against the stub server. It covers the exit card shown
 * for the "exit" status or for no status, the list of apps fetched from the server and the links
 * its rows open, and the list card hidden when a reply brings no apps. The server starts once for
 * the class, and Picasso's provider is registered before each test so that images can load. launch
 * builds the screen through create, start and resume with the status extra.
 */
package com.valtaro.tick.indian.shortvideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Server.start();
    }

    @Before
    public void setUpPicasso() {
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static MoreAppActivity launch(String status) {
        // A null status still puts the key in the extras, with a null value, so the screen reads
        // null for it.
        return Robolectric.buildActivity(MoreAppActivity.class, new Intent().putExtra("status", status)).setup().get();
    }

    @Test
    public void exitModeShowsTheCardWhoseYesClosesAndNoGoesBack() {
        MoreAppActivity activity = launch("exit");
        CardView card = activity.findViewById(R.id.cv_exitdailog);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The card reads its colour through the committed androidx.cardview.R ids.
        assertEquals(0xFFFFFFFF, card.getCardBackgroundColor().getDefaultColor());
        activity.findViewById(R.id.tv_yes).performClick();
        // Yes finishes the screen.
        assertTrue(activity.isFinishing());

        // No status acts like "exit": the card shows, and No also ends in finishing.
        activity = launch(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_exitdailog).getVisibility());
        activity.findViewById(R.id.tv_no).performClick();
        assertTrue(activity.isFinishing());

        // Any other status, here "ads", hides the card.
        assertEquals(View.GONE, launch("ads").findViewById(R.id.cv_exitdailog).getVisibility());
    }

    @Test
    public void listShowsTheServersAppsAndOpensTheirLinks() throws Exception {
        // As the user comes: the splash loads the settings, and Back opens this screen.
        SplashActivity.tiktikvideo = null;
        // tiktikvideo is a static that the splash fills from its settings reply; it is cleared so
        // the wait below sees this launch's answer and not one left by an earlier test.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Server.idleUntil(() -> SplashActivity.tiktikvideo != null);
        splash.onBackPressed();
        // Robolectric records started activities without launching them, so the intent the splash
        // started is replayed into a new MoreAppActivity.
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.lvmoreappp);
        // The stub's list holds two apps; the count reaches 2 only after the reply has been parsed
        // on the main looper.
        Server.idleUntil(() -> list.getAdapter().getCount() == 2);
        // Without a recycled view, getView inflates a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Status Saver", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        ImageView icon = row.findViewById(R.id.iv_appicon);
        // The icon comes from the server through Picasso, so it needs its own wait.
        Server.idleUntil(() -> icon.getDrawable() != null);

        row.findViewById(R.id.btn_install).performClick();
        assertEquals(Server.HOST + "apps/status-saver", shadowOf(activity).getNextStartedActivity().getDataString());
        // Position 1 picks the second app, even though the view passed is row 0's.
        list.performItemClick(row, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Server.HOST + "apps/photo-frames", opened.getDataString());

        // With no app on the device to open the links, the taps open nothing and the list stays.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Drops any start still recorded, so null below means neither tap started anything.
        shadowOf(activity).clearNextStartedActivities();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, so reaching the assert shows the screen copes with that.
        row.findViewById(R.id.btn_install).performClick();
        list.performItemClick(row, 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noSuccessOrAnEmptyListHidesTheListCard() throws Exception {
        MoreAppActivity activity = launch("ads");
        // The reply goes straight to the callback; a success other than 1 is expected to hide the
        // list card.
        activity.onHttpGetResponse(new JSONObject("{\"success\": 0}"), "moreapp");
        assertEquals(View.GONE, activity.findViewById(R.id.cvlistcntin).getVisibility());

        activity = launch("ads");
        // success 1 with an empty moreapps array hides the card just the same.
        activity.onHttpGetResponse(new JSONObject("{\"success\": 1, \"moreapps\": []}"), "moreapp");
        assertEquals(View.GONE, activity.findViewById(R.id.cvlistcntin).getVisibility());
    }
}
