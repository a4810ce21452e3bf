/*
 * Gives the tests one address for the stub server, a way to cut the network, the settings file the
 * server serves, and a bounded wait. Answers from the server reach the app through the Robolectric
 * main looper, which runs only when told. Tests therefore call idleUntil after each request
 * instead of sleeping.
 */
package com.valtaro.tick.indian.shortvideoapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The stand-in server of stubs/ for the tests, and a wait on the main looper for its answers. */
public final class Server {
    public static final String HOST = StubServer.HOST;

    public static void start() throws Exception {
        StubServer.start();
    }

    /**
     * Takes the device offline, for tests that hand the screens their settings themselves: no
     * request of theirs can answer later, inside another test.
     */
    public static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the splash takes the device as offline; see its connection-error
        // test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The settings file that the server hands the splash. */
    public static JSONObject settings() throws Exception {
        // The path is relative, so tests must run from the project root; the file is read
        // directly, with no request.
        return new JSONObject(Files.readString(Paths.get("stubs/www/logosfactory.in/apps/More_Apps_Example_Studio/studio.php")));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked first, so a condition that already holds returns at once
        // without idling.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass advances the looper's clock by 50 ms, running due and delayed posts; the
            // 20 ms real sleep leaves time for the network threads to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Checks once more, so a condition met on the last pass still passes.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
