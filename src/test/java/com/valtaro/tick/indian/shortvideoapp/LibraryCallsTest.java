/*
 * Runs the app's HTTP GET helper against the stub server and against addresses that fail, and
 * checks that the base activity's progress dialog opens and closes. Caller records whatever
 * GetRequest hands it. After each request the test waits on Server.idleUntil, which pumps the main
 * looper until the caller's tag is set, because the answer arrives through that looper.
 */
package com.valtaro.tick.indian.shortvideoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.ContextWrapper;

import com.loopj.android.http.RequestParams;
import com.valtaro.tick.indian.shortvideoapp.httprequest.GetRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    /** A caller of GetRequest that keeps what it is handed. */
    static class Caller extends ContextWrapper implements GetRequest.HttpGetResponsable {
        JSONObject json;
        String tag;

        /**
         * Built on the Robolectric application, so one object serves GetRequest both as a Context
         * and as the response callback.
         */
        Caller() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onHttpGetResponse(JSONObject jsonObject, String tag) {
            json = jsonObject;
            // The tag is written after the json, so once idleUntil sees a non-null tag, the json
            // is already final for the asserts.
            this.tag = tag;
        }
    }

    @Test
    public void getRequestHandsTheParsedJsonOrNullWithTheCallersTag() throws Exception {
        Server.start();
        Caller caller = new Caller();
        new GetRequest(caller).sendRequest(Server.HOST + "logosfactory.in/apps/More_Apps_Example_Studio/studio", new RequestParams(), "moreapp");
        Server.idleUntil(() -> caller.tag != null);
        assertEquals("moreapp", caller.tag);
        assertEquals(1, caller.json.getInt("success"));

        // No server on port 1: after its retries the request fails.
        Caller failed = new Caller();
        new GetRequest(failed).sendRequest("http://127.0.0.1:1/studio", new RequestParams(), "images");
        Server.idleUntil(() -> failed.tag != null);
        assertEquals("images", failed.tag);
        assertNull(failed.json);

        Caller notFound = new Caller();
        // A path the server does not serve still brings the callback, with null json and the
        // caller's tag.
        new GetRequest(notFound).sendRequest(Server.HOST + "missing", new RequestParams(), "images");
        Server.idleUntil(() -> notFound.tag != null);
        assertNull(notFound.json);

        Caller array = new Caller();
        // A reply that the server does serve can also end in null json: the test expects null for
        // empty.json.
        new GetRequest(array).sendRequest(Server.HOST + "empty.json?", new RequestParams(), "images");
        Server.idleUntil(() -> array.tag != null);
        assertNull(array.json);
    }

    @Test
    public void progressDialogStartsAndStops() {
        // MoreAppActivity serves only as a concrete BaseActivity here.
        Server.offline();
        BaseActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        activity.startProgressDialog();
        // The cast fails unless the latest dialog shown is the one startProgressDialog opened.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        activity.stopProgressDialog();
        assertFalse(dialog.isShowing());
    }
}
