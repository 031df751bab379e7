/*
 * Drives InAppUpdateAndroid through the store update API under Robolectric. The static
 * AppUpdateManager.setUpdateAvailable flag decides what every getAppUpdateInfo task reports, and
 * task success listeners run only when the main looper is idled. A helper calls checkForAppUpdate,
 * records each install status the manager announces, and returns the info reported afterwards. The
 * test expects no event when nothing is offered, one DOWNLOADED event and nothing left on offer
 * once an update is offered, and an update still on offer after the app's listener is
 * unregistered.
 */
package com.garsaza.myhrms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** In-app update through the store stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateAndroidTest {

    /**
     * Install statuses heard by the listeners the helper registers; JUnit builds a new test
     * instance per test, so it starts empty each time.
     */
    private final List<Integer> states = new ArrayList<>();

    @After
    public void noUpdate() {
        // The availability flag is static and outlives the test instance, so it is reset here to
        // keep later tests from starting with an update on offer.
        AppUpdateManager.setUpdateAvailable(false);
    }

    private AppUpdateInfo check(InAppUpdateAndroid update, Activity activity) {
        update.checkForAppUpdate(activity);
        // Task listeners run only when the main looper is idled, so a listener added here, before
        // the idle, still hears any update flow started from such a callback.
        update.mappUpdateManager.registerListener(state -> states.add(state.installStatus()));
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the lambda hand back its result, since a lambda can only
        // capture effectively final locals.
        final AppUpdateInfo[] info = new AppUpdateInfo[1];
        update.mappUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> info[0] = result);
        shadowOf(Looper.getMainLooper()).idle();
        return info[0];
    }

    @Test
    public void flexibleUpdateDownloadsAndCompletesUntilUnregistered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InAppUpdateAndroid update = new InAppUpdateAndroid();

        check(update, activity);
        assertTrue(states.isEmpty());

        AppUpdateManager.setUpdateAvailable(true);
        AppUpdateInfo after = check(update, activity);
        assertEquals(List.of(InstallStatus.DOWNLOADED), states);
        assertEquals(UpdateAvailability.UPDATE_NOT_AVAILABLE, after.updateAvailability());

        // Only completeUpdate clears the static flag, so an update still on offer at the end shows
        // that no completion followed this flow once the listener was gone.
        update.unRegisterListener();
        AppUpdateManager.setUpdateAvailable(true);
        AppUpdateManager manager = update.mappUpdateManager;
        final AppUpdateInfo[] offered = new AppUpdateInfo[1];
        manager.getAppUpdateInfo().addOnSuccessListener(result -> offered[0] = result);
        shadowOf(Looper.getMainLooper()).idle();
        // startUpdateFlowForResult returns true only for UPDATE_AVAILABLE info with the flexible
        // type 0, and then tells every listener still registered.
        assertTrue(manager.startUpdateFlowForResult(offered[0], 0, activity, update.REQUEST_CODE));
        manager.getAppUpdateInfo().addOnSuccessListener(result -> offered[0] = result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpdateAvailability.UPDATE_AVAILABLE, offered[0].updateAvailability());
    }
}
