/*
 * Runs the app's signature, root and Frida checks under Robolectric and pins what they return now.
 * The signature check returns 1 for this build, no root package is found on the plain activity,
 * isCompromised still reports true, and Frida is reported only while the frida.version system
 * property is set.
 */
package com.garsaza.myhrms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device and app checks, run as they are (their hidden strings stay blank). */
@RunWith(RobolectricTestRunner.class)
public class ChecksTest {

    @Test
    public void signatureCheckRejectsThisBuild() {
        assertEquals(1, new AppSignatureValidator().checkAppSignature(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void integrityChecksAsTheyAre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(DeviceIntegrityChecker.hasRootPackage(activity));
        assertTrue(DeviceIntegrityChecker.isCompromised());
    }

    @Test
    public void fridaDetectedOnlyWhenItsPropertyIsSet() {
        FridaDetection detection = new FridaDetection();
        assertFalse(detection.fridaDetection());
        System.setProperty("frida.version", "16.0");
        try {
            assertTrue(detection.fridaDetection());
        } finally {
            System.clearProperty("frida.version");
        }
    }
}
