/*
 * Asks for Android runtime permissions for an Activity and reports to a listener: onGranted when
 * all are granted, onRefuse when some were denied but may be asked again, onFail otherwise. Only
 * permissions not yet granted are asked for, through a one-off registration with the activity's
 * ActivityResultRegistry.
 */
package com.solneria.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime permission requests through an Activity. Permissions already granted answer at once;
 * the others are asked for through the activity's result registry.
 */
public class PermissionManager {

    /**
     * Gives each registration its own registry key, so requests made at the same time by different
     * instances do not replace each other's callbacks.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    private final Activity activity;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager getInstance(Activity activity) {
        return new PermissionManager(activity);
    }

    public void requestPermission(String[] permissions, OnBasePermissionGrantedListener listener) {
        if (activity == null) {
            listener.onFail(Arrays.asList(permissions));
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        // The result registry exists only on ComponentActivity; other activities get onFail with
        // the ungranted permissions.
        if (!(activity instanceof ComponentActivity)) {
            listener.onFail(denied);
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        host.runOnUiThread(() -> {
            // A one-slot array lets the callback reach the launcher, which is only assigned after
            // register returns.
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = host.getActivityResultRegistry().register("PermissionManager#" + nextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        // Registering on the registry without a lifecycle owner keeps the key
                        // until unregister, so it is freed as soon as the answer arrives.
                        launcher[0].unregister();
                        List<String> refused = new ArrayList<>();
                        boolean askAgain = true;
                        for (String permission : denied) {
                            if (!Boolean.TRUE.equals(result.get(permission))) {
                                refused.add(permission);
                                // One permission the system will not ask for again turns the whole
                                // answer into onFail; camera denied with rationale and location
                                // denied without gives onFail with both.
                                askAgain &= ActivityCompat.shouldShowRequestPermissionRationale(host, permission);
                            }
                        }
                        if (refused.isEmpty()) {
                            listener.onGranted();
                        } else if (askAgain) {
                            listener.onRefuse(refused);
                        } else {
                            listener.onFail(refused);
                        }
                    });
            launcher[0].launch(denied.toArray(new String[0]));
        });
    }
}
