/*
 * Static shortcuts that show messages through ErrorDispatcher.showMessage, passing a kind
 * constant, a required flag and a duration. Sticky notices are required and short ones are not,
 * and both use duration 10. Only showTimedNotice lets the caller choose the duration, and it
 * always uses the custom kind.
 */
package app.notice;

import android.content.Context;

import app.control.ErrorDispatcher;

public final class NoticeHelper {
    public static final int KIND_STICKY = 0;
    public static final int KIND_SHORT = 1;
    public static final int KIND_CUSTOM = 2;

    /**
     * Never instantiated; every member is static.
     */
    private NoticeHelper() {
    }

    public static void showNotice(Context context, int type, String title, String message, String source, boolean required) {
        ErrorDispatcher.showMessage(context, type, title, message, source, required, 10);
    }

    public static void showStickyNotice(Context context, String title, String message, String source) {
        showNotice(context, KIND_STICKY, title, message, source, true);
    }

    public static void showShortNotice(Context context, String title, String message, String source) {
        showNotice(context, KIND_SHORT, title, message, source, false);
    }

    public static void showTimedNotice(Context context, String title, String message, String source, int duration) {
        ErrorDispatcher.showMessage(context, KIND_CUSTOM, title, message, source, false, duration);
    }
}
