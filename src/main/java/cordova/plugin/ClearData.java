package cordova.plugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class ClearData extends CordovaPlugin {

	private ClearData plugin;
	private CallbackContext callback;

	public void initialize(CordovaInterface ci, CordovaWebView view) {
		super.initialize(ci, view);
	}

	public boolean execute(String action, JSONArray args, CallbackContext callback) {
		try {
			this.plugin = this;
			// Only the latest callback is kept; a clear still pending reports to whichever
			// callback was stored last.
			this.callback = callback;

			if(action.equals("cache")) { clearCache(); }
			else { sendError("Unknown plugin action: " + action); return false; }

		} catch(Exception exception) {
			sendException(exception);
			return false;
		}
		return true;
	}

	private void clearCache() {
		// WebView methods must be called on the UI thread, so the result is sent from there after
		// execute has already returned true.
		cordova.getActivity().runOnUiThread(new Runnable() { public void run() {
			try {
				plugin.webView.clearCache();
				sendSuccess();
			} catch(Exception exception) { sendException(exception); }
		}});
	}


	// Send plugin results

	private void sendSuccess() {
		PluginResult result = new PluginResult(PluginResult.Status.OK);
		result.setKeepCallback(false);
		callback.sendPluginResult(result);
	}

	private void sendError(String message) {
		callback.error(message);
	}

	private void sendException(Exception exception) {
		sendError("Exception occurred: " + exception.getMessage());
	}

}
