/*
 * Exposes one Cordova action, "cache", which clears the web view's cache on the UI thread and
 * reports the outcome through the caller's callback; any other action gets an error and makes
 * execute return false.
 */
package cordova.plugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class ClearData extends CordovaPlugin {

	private ClearData plugin;

	public void initialize(CordovaInterface ci, CordovaWebView view) {
		super.initialize(ci, view);
	}

	public boolean execute(String action, JSONArray args, CallbackContext callback) {
		try {
			// Set on every call so the UI-thread Runnable in clearCache can reach webView through
			// it, which relies on this having run first.
			this.plugin = this;
			// Each call's own callback is handed on, so a clear still pending answers its caller.
			if(action.equals("cache")) { clearCache(callback); }
			else { sendError(callback, "Unknown plugin action: " + action); return false; }

		} catch(Exception exception) {
			sendException(callback, exception);
			return false;
		}
		return true;
	}

	private void clearCache(final CallbackContext callback) {
		// Android web views must be touched on the UI thread, so the clear is queued there and
		// execute returns true before it runs.
		cordova.getActivity().runOnUiThread(new Runnable() { public void run() {
			try {
				plugin.webView.clearCache();
				sendSuccess(callback);
			} catch(Exception exception) { sendException(callback, exception); }
		}});
	}


	// Send plugin results

	private void sendSuccess(CallbackContext callback) {
		PluginResult result = new PluginResult(PluginResult.Status.OK);
		// False ends the callback after this single result.
		result.setKeepCallback(false);
		callback.sendPluginResult(result);
	}

	private void sendError(CallbackContext callback, String message) {
		callback.error(message);
	}

	private void sendException(CallbackContext callback, Exception exception) {
		sendError(callback, "Exception occurred: " + exception.getMessage());
	}

}
