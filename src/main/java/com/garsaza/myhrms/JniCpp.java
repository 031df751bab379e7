/*
 * Loads native-lib on first use and exposes one native boolean check.
 */
package com.garsaza.myhrms;

public class JniCpp {
static {
        System.loadLibrary("native-lib");
    }

    public static native boolean c9as38d1h2();
}
