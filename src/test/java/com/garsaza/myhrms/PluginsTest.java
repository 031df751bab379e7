/*
 * Exercises the ClearData and SBIAppCallingPlugin Cordova plugins inside a freshly started
 * MainActivity, fetching each from the web view's plugin manager by its registered name. Results
 * is a CallbackContext that keeps the last PluginResult and opens a latch on the first, so a test
 * can wait for a plugin that answers later. ClearData must clear the web view cache and refuse
 * other actions; openApp must launch an installed app's launcher activity, fall back to a market
 * link for an absent package, and report a parse failure when no package is given.
 */
package com.garsaza.myhrms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The two Cordova plugins, as config.xml registers them in the started app. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    /** A callback whose results the test reads. */
    static class Results extends CallbackContext {
        /**
         * A count of one means the first result opens the latch, so await returns as soon as any
         * result arrives; later results only replace last.
         */
        final CountDownLatch sent = new CountDownLatch(1);
        /**
         * volatile because the plugin may send its result from a thread other than the waiting
         * test's.
         */
        volatile PluginResult last;

        Results() {
            // The null web view is never used, since sendPluginResult is overridden and never
            // calls the parent.
            super("test", null);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            last = result;
            sent.countDown();
        }

        PluginResult await() throws InterruptedException {
            // Waits at most five seconds and ignores whether the wait timed out, so a plugin that
            // never answers gives a null result instead of a hang.
            sent.await(5, TimeUnit.SECONDS);
            return last;
        }
    }

    private MainActivity activity;

    @Before
    public void start() {
        // Each test gets a newly started activity, so cleared caches and recorded started
        // activities do not carry over between tests.
        activity = MainActivityTest.start(new Intent());
    }

    private CordovaPlugin plugin(String name) {
        return MainActivityTest.appView(activity).getPluginManager().getPlugin(name);
    }

    @Test
    public void clearDataClearsCacheAndRejectsOtherActions() throws Exception {
        CordovaPlugin clearData = plugin("ClearData");
        Results results = new Results();
        assertTrue(clearData.execute("cache", new JSONArray(), results));
        // getStatus returns the status as an int ordinal, hence the comparison with ordinal().
        assertEquals(PluginResult.Status.OK.ordinal(), results.await().getStatus());
        assertTrue(shadowOf(MainActivityTest.webView(activity)).wasClearCacheCalled());

        Results unknown = new Results();
        assertFalse(clearData.execute("wipe", new JSONArray(), unknown));
        // The message may come back as a JSON string, so quotes are stripped before comparing.
        assertEquals("Unknown plugin action: wipe", unknown.await().getMessage().replace("\"", ""));
    }

    @Test
    public void openAppStartsInstalledAppOrStoreListing() throws Exception {
        CordovaPlugin opener = plugin("SBIAppCallingPlugin");
        ShadowActivity shadowActivity = shadowOf(activity);

        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        // Adding a launcher activity for the example package lets the package manager resolve a
        // launch intent for it, so openApp takes the installed-app path.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(other, launcher);

        Results opened = new Results();
        assertTrue(opener.execute("openApp", new JSONArray().put("com.example.other"), opened));
        assertEquals("Package Opening...", opened.await().getMessage().replace("\"", ""));
        assertEquals(other, shadowActivity.getNextStartedActivity().getComponent());

        Results store = new Results();
        assertTrue(opener.execute("openApp", new JSONArray().put("com.example.missing"), store));
        // The absent package has no launch intent, so the plugin is expected to start a market
        // view of its listing and then report an error.
        Intent market = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.missing", market.getDataString());
        assertEquals(PluginResult.Status.ERROR.ordinal(), store.await().getStatus());

        Results noArgument = new Results();
        assertTrue(opener.execute("openApp", new JSONArray(), noArgument));
        assertEquals("Failed to parse parameters", noArgument.await().getMessage().replace("\"", ""));

        // An action the plugin does not handle makes execute return false.
        assertFalse(opener.execute("closeApp", new JSONArray(), new Results()));
    }
}
