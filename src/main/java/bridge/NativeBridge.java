/*
 * Declares native methods with no Java bodies, some static and some per instance. A native library
 * providing them must be loaded before any call, or the call throws UnsatisfiedLinkError.
 * AnrCollector passes its report lines to mnsyl.
 */
package bridge;

import android.app.Activity;

import app.AppContext;

import java.util.List;

import report.ErrorReport;

public class NativeBridge {
    public static native String zbmbn(int arg0);

    public static native String toshn(int arg0, Activity arg1);

    public static native String fzxzn(int arg0);

    public native void hctiw(AppContext arg0);

    public native String oqoqy(String arg0);

    public native void wgfsp(Thread arg0, Throwable arg1);

    public static native String qhrub(int arg0);

    public native void mnsyl(List<String> arg0);

    public native void owwcb(ErrorReport arg0);

    public native String kowoi(String arg0);

    public native String majhl(String arg0);

    public native void tfjos();

    public static native void vypmp(int arg0, Activity arg1);
}
