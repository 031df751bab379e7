/*
 * Loads the native library imagekit at class initialization and ignores any failure; the factory
 * adds no other behavior.
 */
package boot;

import android.app.AppComponentFactory;

public class ImageKitFactory extends AppComponentFactory {

    static {
        try {
            System.loadLibrary("imagekit");
        } catch (UnsatisfiedLinkError | Exception ignored) {
        }
    }

}
