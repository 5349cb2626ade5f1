/*
 * Asks only for the missing permissions and then for Bluetooth to be turned on; unlike SweetBlue's
 * helper, it never asks the user to turn on location services, which some Android versions need
 * before a scan finds anything.
 */
package com.idevicesinc.sweetblue.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import com.idevicesinc.sweetblue.BleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SweetBlue's BleSetupHelper (not served): gets Bluetooth ready to scan, asking the user
 * for the missing permissions and then to turn Bluetooth on, and tells the listener when done whether
 * scanning is ready.
 */
public final class BleSetupHelper {
    public interface ResultListener {
        void onFinished(boolean scanningReady);
    }

    private static int sRequestCount;

    private BleSetupHelper() {}

    public static void runEnabler(BleManager manager, Activity activity, ResultListener listener) {
        if (!(activity instanceof ComponentActivity)) {
            listener.onFinished(manager.isScanningReady());
            return;
        }
        ActivityResultRegistry registry = ((ComponentActivity) activity).getActivityResultRegistry();
        List<String> missing = new ArrayList<>();
        for (String permission : BleManager.requiredPermissions()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        Runnable enable = () -> {
            BluetoothManager bluetooth = activity.getSystemService(BluetoothManager.class);
            BluetoothAdapter adapter = bluetooth != null ? bluetooth.getAdapter() : null;
            boolean permitted = true;
            for (String permission : BleManager.requiredPermissions()) {
                permitted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (adapter == null || adapter.isEnabled() || !permitted) {
                listener.onFinished(manager.isScanningReady());
            } else {
                launchOnce(registry, new ActivityResultContracts.StartActivityForResult(),
                        new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        result -> listener.onFinished(manager.isScanningReady()));
            }
        };
        if (missing.isEmpty()) {
            enable.run();
        } else {
            launchOnce(registry, new ActivityResultContracts.RequestMultiplePermissions(),
                    missing.toArray(new String[0]), result -> enable.run());
        }
    }

    /** Launches one request whose registration ends with its result. */
    private static <I, O> void launchOnce(ActivityResultRegistry registry, ActivityResultContract<I, O> contract,
                                          I input, ActivityResultCallback<O> callback) {
        List<ActivityResultLauncher<I>> launcher = new ArrayList<>(1);
        launcher.add(registry.register("sweetblue_enabler_" + (sRequestCount++), contract, result -> {
            launcher.get(0).unregister();
            callback.onActivityResult(result);
        }));
        launcher.get(0).launch(input);
    }
}
