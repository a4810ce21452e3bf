/*
 * Runs TikTikVideoActivity's paged video feed and Constant's loaders against the stub server.
 * Before each test, the static addresses in SplashActivity and Constant are pointed at the server,
 * and the shared lists and flags are reset; these statics outlive an activity and would otherwise
 * carry one test's state into the next. feed builds the screen for a type and waits until the
 * adapter holds the expected count and page 0 is laid out. page and video then reach a position's
 * view and its player. The tests cover playback while scrolling, loading more pages, the list each
 * type chooses, likes that survive a restart, downloads behind the storage permission, the
 * loaders' callbacks and sharing.
 */
package com.valtaro.tick.indian.shortvideoapp.tiktik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtaro.tick.indian.shortvideoapp.BuildConfig;
import com.valtaro.tick.indian.shortvideoapp.R;
import com.valtaro.tick.indian.shortvideoapp.Server;
import com.valtaro.tick.indian.shortvideoapp.SplashActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TikTikVideoActivityTest {

    @Before
    public void pointAtTheStandInServer() throws Exception {
        Server.start();
        SplashActivity.tiktikvideo = Server.HOST + "videos/tiktik.json";
        SplashActivity.funnyvideo = Server.HOST + "videos/funny.json";
        Constant.myhost = Server.HOST;
        Constant.hothost = Server.HOST;
        Constant.funnylist.clear();
        // Empty lists make the count that feed waits for this test's load alone.
        Constant.videolist.clear();
        Constant.isincreament = true;
        // With ishot false, loads go to myhost with mypath; the loader test later sets ishot to
        // reach hothost.
        Constant.ishot = false;
        Constant.mypath = "v1/tab/hot?size=10";
    }

    /** The feed of the type, once its first pages are laid out. */
    private static RecyclerView feed(String type, int videos) throws Exception {
        return feed(new Intent().putExtra("type", type), videos);
    }

    private static RecyclerView feed(Intent intent, int videos) throws Exception {
        TikTikVideoActivity activity = Robolectric.buildActivity(TikTikVideoActivity.class, intent).setup().get();
        RecyclerView pages = activity.findViewById(R.id.recyclerView);
        // Page 0 must be laid out as well, or page(pages, 0) would still be null for the callers.
        Server.idleUntil(() -> pages.getAdapter().getItemCount() == videos && page(pages, 0) != null);
        return pages;
    }

    private static View page(RecyclerView pages, int position) {
        // findViewByPosition gives null for a position that is not laid out, so callers wait or
        // scroll first.
        return pages.getLayoutManager().findViewByPosition(position);
    }

    private static FullScreenVideoView video(RecyclerView pages, int position) {
        return page(pages, position).findViewById(R.id.videoView);
    }

    @Test
    public void feedPlaysTheSelectedPageStopsTheLeftOneAndLoadsMoreAtTheEnd() throws Exception {
        // Opened from the splash, with the list address from its settings.
        SplashActivity.tiktikvideo = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Server.idleUntil(() -> SplashActivity.tiktikvideo != null);
        splash.findViewById(R.id.tv_tiktik).performClick();
        // The intent from the splash's tiktik button is replayed, with the list address taken from
        // the server's settings.
        RecyclerView pages = feed(shadowOf(splash).getNextStartedActivity(), 3);
        FullScreenVideoView first = video(pages, 0);
        assertTrue(first.isPlaying());
        assertTrue(shadowOf(first).getVideoPath().startsWith("https://127.0.0.1:18089/videos/v"));
        // Each page fills the RecyclerView's height: one video per screen.
        assertEquals(pages.getHeight(), first.getHeight());

        pages.smoothScrollToPosition(1);
        Server.idleUntil(() -> page(pages, 1) != null && video(pages, 1).isPlaying());
        // Selecting page 1 starts its video and stops page 0's.
        assertFalse(first.isPlaying());

        pages.smoothScrollToPosition(2);
        // Reaching the last of the 3 videos loads another 3, so the count goes from 3 to 6, and
        // page 2 keeps playing.
        Server.idleUntil(() -> pages.getAdapter().getItemCount() == 6);
        assertTrue(video(pages, 2).isPlaying());
    }

    @Test
    public void theTypeChoosesTheList() throws Exception {
        RecyclerView funny = feed("funny", 2);
        // funny loads a different list from tiktik, so its first video is not v1.mp4.
        assertFalse(shadowOf(video(funny, 0)).getVideoPath().endsWith("v1.mp4"));

        RecyclerView other = feed("other", 2);
        // An unknown type still loads a two-video list, and its first page shows that list's user
        // name.
        assertEquals("Asha", ((TextView) page(other, 0).findViewById(R.id.txt_user)).getText().toString());
    }

    @Test
    public void likeTogglesAndLastsAcrossARestart() throws Exception {
        RecyclerView pages = feed("tiktik", 3);
        View like = page(pages, 0).findViewById(R.id.iv_like);
        assertFalse(like.isSelected());
        like.performClick();
        assertTrue(like.isSelected());
        // The liked video is known by its path, because its position may differ after the reload.
        String liked = shadowOf(video(pages, 0)).getVideoPath();

        // A restart: the lists in memory are gone, the saved likes are not.
        Constant.Likevideolist = new ArrayList<>();
        Constant.funnylist.clear();
        RecyclerView again = feed("tiktik", 3);
        // The feed's videos land in Constant.funnylist even for the tiktik type, so the liked path
        // is searched there.
        List<videoinfo> videos = Constant.funnylist;
        int position = 0;
        // If the liked path were missing, get would throw IndexOutOfBoundsException and fail the
        // test.
        while (!videos.get(position).getVideourl().equals(liked)) {
            position++;
        }
        again.scrollToPosition(position);
        // A final copy of position for the lambda.
        int shown = position;
        Server.idleUntil(() -> page(again, shown) != null);
        View likeAgain = page(again, shown).findViewById(R.id.iv_like);
        assertTrue(likeAgain.isSelected());
        likeAgain.performClick();
        assertFalse(likeAgain.isSelected());
    }

    @Test
    public void downloadAsksForStorageThenSavesTheVideoWithProgress() throws Exception {
        RecyclerView pages = feed("tiktik", 3);
        TikTikVideoActivity activity = (TikTikVideoActivity) pages.getContext();
        // The first tap asks for storage permission instead of downloading.
        page(pages, 0).findViewById(R.id.iv_download).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertTrue(((TextView) settings.findViewById(R.id.txtmessagealert)).getText().toString().contains("storage"));

        // The screen is made anew while a prompt is open, and the prompt is cut short with empty
        // arrays: the new screen answers with the settings dialog.
        pages = feed("tiktik", 6);
        ((TikTikVideoActivity) pages.getContext()).onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        // The dialog comes from the new screen, not the one shown before.
        assertNotSame(settings, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Granted, in system settings say: the next tap saves the video.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Read and write storage are both granted now, so the tap skips the request and starts the
        // download.
        page(pages, 0).findViewById(R.id.iv_download).performClick();
        // The shared Constant instance holds the progress dialog and its percentage text; the
        // dialog closes when the download ends.
        Constant progress = Constant.getInstance();
        assertTrue(progress.alertDialog.isShowing());
        Server.idleUntil(() -> !progress.alertDialog.isShowing());
        assertEquals("100%", progress.text.getText().toString());

        // The file is named after the last path segment of the video's URL and must match the
        // server's copy byte for byte.
        String name = Uri.parse(shadowOf(video(pages, 0)).getVideoPath()).getLastPathSegment();
        File saved = new File(new File(Environment.getExternalStorageDirectory(), SplashActivity.DIRECTORY_NAME), name);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/www/videos", name)), Files.readAllBytes(saved.toPath()));
        assertEquals("Saved in " + saved.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadLeavesTheNextOneFreeAndEachLoaderAnswersItsOwnCaller() throws Exception {
        int[] answers = new int[1];
        // Each answer adds one, so the count shows how many calls were answered.
        Constant.MyCallback counted = error -> answers[0]++;
        // An error status from the default server, then the hot server out of reach: each later
        // call still fetches, and answers.
        Constant.mypath = "missing";
        // The path "missing" makes the default server answer with an error status.
        Constant.getvideo(counted);
        Server.idleUntil(() -> answers[0] == 1);
        Constant.ishot = true;
        // Nothing listens on port 1, so the hot load fails to connect.
        Constant.hothost = "http://127.0.0.1:1/";
        Constant.getvideo(counted);
        Server.idleUntil(() -> answers[0] == 2);
        // A third call after two failures is still fetched and answered: a failure does not block
        // the next load.
        Constant.getvideo(counted);
        Server.idleUntil(() -> answers[0] == 3);

        // A funny load while a getvideo load is pending.
        Constant.ishot = false;
        Constant.mypath = "v1/tab/hot?size=10";
        boolean[] answered = new boolean[2];
        Constant.getvideo(error -> answered[0] = true);
        // getvideo and getfunnyvideo start back to back, and each callback must fire, so one load
        // does not take over the other's caller.
        Constant.getfunnyvideo(error -> answered[1] = true);
        Server.idleUntil(() -> answered[0] && answered[1]);
    }

    @Test
    public void shareOffersTheTextWithTheAppsId() throws Exception {
        RecyclerView pages = feed("tiktik", 3);
        page(pages, 0).findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf((TikTikVideoActivity) pages.getContext()).getNextStartedActivity();
        // The started intent is a chooser that wraps the ACTION_SEND intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is SHARE_TEXT followed directly by the application id.
        assertEquals(SplashActivity.SHARE_TEXT + BuildConfig.APPLICATION_ID, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
