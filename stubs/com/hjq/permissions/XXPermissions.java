/* Replacement for XXPermissions (com.hjq.permissions): asks for permissions through Android's own permission requests. */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Calls back at once when all are granted; otherwise asks the user first. */
    public void request(OnPermissionCallback callback) {
        // No check is made that the permissions are declared in the manifest; XXPermissions makes
        // that check in debug builds and throws on a missing entry.
        if (denied(context, permissions).isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        List<String> ask = new ArrayList<>();
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                ask.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                ask.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                ask.add(permission);
            }
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.ask = ask.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** Opens the system page where the user can grant them by hand. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        activity.startActivity(intent);
    }

    static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                    : isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE) && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    static boolean neverAskAgain(Activity activity, List<String> denied) {
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
