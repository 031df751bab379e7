/*
 * Opens another installed Android app by the package name passed as the first argument of the
 * "openApp" action, or, when no launch intent exists, opens that package's market page instead.
 * Either way the callback is answered before the activity is started, and other actions return
 * false.
 */
package cordova.plugin.SBIAppCallingPlugin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class SBIAppCallingPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) {
        if (action.equals("openApp")) {
            try {
                // getLaunchIntentForPackage returns null when no launchable activity is found for
                // the package, which selects the market branch.
                final PackageManager pm = webView.getContext().getPackageManager();
                final Intent launchIntent = pm.getLaunchIntentForPackage(args.getString(0));
                Intent finalIntent;
                if (launchIntent != null) {
                    // Success is reported only when the app is installed; the store fallback
                    // reports an error.
                    cordova.getThreadPool().execute(new Runnable() {
                        public void run() {
                            callbackContext.success("Package Opening...");
                        }
                    });
                    finalIntent = launchIntent;
                } else {
                    final Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    goToMarket.setData(Uri.parse("market://details?id=" + args.getString(0)));
                    finalIntent = goToMarket;
                    callbackContext.error("Package not installed");
                }
                webView.getContext().startActivity(finalIntent);
            } catch (JSONException e) {
                // A missing first argument lands here, and no activity is started.
                callbackContext.error("Failed to parse parameters");
            }
            return true;
        }
        return false;
    }
}
