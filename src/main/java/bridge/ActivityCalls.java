/*
 * Static helpers that forward to Android: reading an intent's extras, with null for a null intent,
 * and moving an activity's task to the back.
 */
package bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCalls {

    private ActivityCalls() {}

    public static Bundle getExtras(Intent intent) {
        return intent == null ? null : intent.getExtras();
    }

    public static boolean moveToBackground(Activity activity, boolean nonRoot) {
        return activity.moveTaskToBack(nonRoot);
    }
}
