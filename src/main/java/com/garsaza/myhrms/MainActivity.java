/*
 * Cordova start activity that honours a start-in-background flag, runs integrity checks and a
 * Frida check, and closes the app's task when a check reports a problem. Any exception thrown by
 * the integrity checks skips the rest of that block, and startup continues.
 */
package com.garsaza.myhrms;

import android.os.Bundle;
import android.widget.Toast;

import java.util.Base64;

import org.apache.cordova.CordovaActivity;

import bridge.ActivityCalls;

public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

          // Enable Background Execution
        Bundle bundle = ActivityCalls.getExtras(getIntent());
        // Launching with the cdvStartInBackground extra set to true moves the activity to the
        // background at once.
        if (bundle != null && bundle.getBoolean("cdvStartInBackground", false)) {
            ActivityCalls.moveToBackground(this, true);
        }
        // Device integrity checks; the app closes when one of them fails
        try {
            DeviceIntegrityChecker deviceIntegrityChecker = new DeviceIntegrityChecker();
            // The checks short-circuit: hasRootPackage and the native check run only when the
            // earlier ones return false.
            if (DeviceIntegrityChecker.isCompromised() || deviceIntegrityChecker.hasRootPackage(this) || JniCpp.c9as38d1h2()) {
                Base64.Decoder decoder = Base64.getDecoder();
                // The decoded bytes become the toast text shown before closing.
                byte[] decodedMessage = decoder.decode("RW11bGF0b3IgZGV0ZWN0ZWQsIGFwcCBkb3NlIG5vdCBzdXBwb3J0");
                if (decodedMessage != null) {
                    Toast.makeText(this, new String(decodedMessage), Toast.LENGTH_LONG).show();
                }
                // finishAffinity finishes this activity and the ones below it in the task.
                // onCreate keeps running afterwards, so loadUrl below is still reached.
                this.finishAffinity();
            }
        }catch (Exception e){

        }
        loadUrl(this.launchUrl);
        // The Frida check runs only after the page load has been started.
        FridaDetection fridaDetectionCheck = new FridaDetection();
        boolean ishooked = fridaDetectionCheck.fridaDetection();
        if(ishooked){
            Toast.makeText(this, "Frida detected in your device, app dose not support Frida", Toast.LENGTH_LONG).show();
            this.finishAffinity();
        }
    }
}
