/*
 * Test base whose pref, put and logIn helpers go through SharedPref, so the tests read and set
 * exactly what the app stores.
 */
package in.prometheus.criticare;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import conference.ConferenceServer;
import in.prometheus.criticare.Utilities.SharedPref;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the server's stand-in and waits for the answers that arrive on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // start() returns early once the server is running, so each test class can call it.
        ConferenceServer.start();
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds. Each round sleeps so the network thread
        // can progress, then runs the queued main-looper tasks where Retrofit delivers its
        // callbacks. The assert fails with "timed out" if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static String pref(String key) {
        return SharedPref.getSharedPreferenceForString(RuntimeEnvironment.getApplication(), key);
    }

    protected static void put(String key, String value) {
        SharedPref.putSharedPreferenceForString(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Writes the two keys Login stores that mark a delegate as logged in, without the name or the
     * first-password flag.
     */
    protected static void logIn(String delegateId) {
        put("DELEGATE_ID", delegateId);
        put("LOGGED_OUT", "LOGGED_IN");
    }

    /**
     * Takes the entry off the queue, so each started activity is returned once; returns null when
     * none is queued.
     */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
