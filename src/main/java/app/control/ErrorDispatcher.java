/*
 * Forwards an error message to the CountdownState activity by packing its fields into an Intent
 * and starting it as a new task, and separately ends the current process now or after a delay. The
 * caller's process id travels in the Intent.
 */
package app.control;

import android.content.Context;
import android.content.Intent;

import ui.CountdownState;

public class ErrorDispatcher {

    private ErrorDispatcher() {}

    public static void showMessage(Context context, int type, String code, String title, String msg, boolean showToast) {
        // Passes -1 as the kill time when the caller gives none.
        showMessage(context, type, code, title, msg, showToast, -1);
    }

    public static void showMessage(Context context, int type, String code, String title, String msg, boolean showToast, int killTime) {
        try {
            Intent errorIntent = new Intent(context, CountdownState.class);
            errorIntent.setAction("controller");
            errorIntent.putExtra("type", type);
            errorIntent.putExtra("code", code);
            errorIntent.putExtra("title", title);
            errorIntent.putExtra("msg", msg);
            errorIntent.putExtra("showToast", showToast);
            errorIntent.putExtra("callerPid", android.os.Process.myPid());
            errorIntent.putExtra("killTimeSec", killTime);
            // NEW_TASK allows starting from a non-activity context, CLEAR_TASK replaces any
            // existing task of that activity, and NO_HISTORY keeps it off the back stack once
            // left.
            errorIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(errorIntent);
        } catch (Exception ignored) {}
    }

    public static void exitProcess(int waitSec) {
        // Zero or negative kills at once; e.g. 3 sleeps 3000 ms on a new thread while the caller
        // returns immediately.
        if (waitSec < 1) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            new Thread(() -> {
                try {
                    Thread.sleep(waitSec * 1000L);
                } catch (InterruptedException e) {
                    // An interrupt only shortens the wait; the kill below still runs.
                    Thread.currentThread().interrupt();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }).start();
        }
    }

}
