/*
 * Launches MainActivity under Robolectric the way its host would and prints what happened, so a
 * run shows the app's start-up behaviour. The helpers build and fully set up the activity from a
 * given intent, then read its appView field by reflection to reach the Cordova web view and its
 * plugin manager; PluginsTest uses them too. A plain start is expected to register the ClearData
 * and SBIAppCallingPlugin plugins, load the bundled index.html, show a toast and finish the
 * activity, and the cdvStartInBackground extra is expected to move the task to the back.
 */
package com.garsaza.myhrms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as its host does and prints what it did; the README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        // setup() runs create, start, post-create, resume and visible, so start-up work such as
        // loading the launch URL has already happened when get returns.
        return controller.setup().get();
    }

    static CordovaWebView appView(MainActivity activity) {
        // Read by reflection from a field named appView, so renaming that field breaks every
        // helper and test built on this.
        return ReflectionHelpers.getField(activity, "appView");
    }

    static WebView webView(MainActivity activity) {
        // The cast needs the Cordova engine's view to be a platform WebView, which the shadow
        // lookups on it depend on.
        return (WebView) appView(activity).getView();
    }

    @Test
    public void startsWithCordovaConfigAndLoadsLaunchUrl() {
        MainActivity activity = start(new Intent());
        String url = shadowOf(webView(activity)).getLastLoadedUrl();
        boolean toast = ShadowToast.getLatestToast() != null;
        System.out.println("MainActivity loaded: " + url + "; toast shown: " + toast
                + "; finishing: " + activity.isFinishing());

        PluginManager plugins = appView(activity).getPluginManager();
        assertNotNull(plugins.getPlugin("ClearData"));
        assertNotNull(plugins.getPlugin("SBIAppCallingPlugin"));
        assertEquals("file:///android_asset/www/index.html", url);
        assertTrue(toast);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startInBackgroundMovesTaskToBack() {
        MainActivity activity = start(new Intent().putExtra("cdvStartInBackground", true));
        boolean moved = shadowOf(activity).isTaskMovedToBack();
        System.out.println("MainActivity with cdvStartInBackground: task moved to back: " + moved);
        assertTrue(moved);
    }
}
