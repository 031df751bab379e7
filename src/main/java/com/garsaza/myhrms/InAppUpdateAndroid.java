/*
 * Runs a flexible in-app update through the Play Core library. checkForAppUpdate creates the
 * manager and asks for update info asynchronously; if a flexible update is available, it starts
 * the update flow with request code 100. Meanwhile the shared listener watches install progress
 * and calls completeUpdate once the download has finished. unRegisterListener detaches that
 * listener and does nothing if checkForAppUpdate was never called.
 */
package com.garsaza.myhrms;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

public class InAppUpdateAndroid {
    public AppUpdateManager mappUpdateManager;
    public int REQUEST_CODE = 100;
    /**
     * Created with the object, but it only calls mappUpdateManager after checkForAppUpdate has
     * registered it, and by then the field is set.
     */
    public InstallStateUpdatedListener installStateUpdatedListener = new
            InstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(InstallState state) {
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        Log.d("Update onStateUpdate", " if "+ state);
                        // For flexible updates, completeUpdate installs the downloaded package and
                        // restarts the app.
                        mappUpdateManager.completeUpdate();

                    } else {
                        Log.d("Update onStateUpdate", " else "+ state);

                    }
                }
            };

    public void checkForAppUpdate(Activity activity) {
        // Each call creates a new manager and stores it in the field shared with the listener and
        // unRegisterListener.
        mappUpdateManager = AppUpdateManagerFactory.create(activity);
        Task<AppUpdateInfo> appUpdateInfoTask = mappUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                Log.d("APP Update onSuccess", " " + appUpdateInfo);
                // Both conditions must hold: an update exists and the flexible type is allowed for
                // it. Otherwise no flow starts.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        // The outcome of the flow comes back to the activity's onActivityResult
                        // under REQUEST_CODE.
                        mappUpdateManager.startUpdateFlowForResult(appUpdateInfo,AppUpdateType.FLEXIBLE,activity,REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
               }

            }
        });
        // Registered immediately, before the info task completes, so the listener sees download
        // progress from any flow started above.
        mappUpdateManager.registerListener(installStateUpdatedListener);
    }

    public void unRegisterListener() {
        if(mappUpdateManager != null) {
            mappUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }
}
