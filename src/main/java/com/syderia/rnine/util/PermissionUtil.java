/*
 * Requests runtime permissions through XXPermissions and reports only the all-granted case to the
 * caller. A denial or a partial grant shows a QMUI dialog that offers to open the permission
 * settings page. The dialogShown flag lives on the callback object made for each request, so the
 * dialog appears at most once per request even when both onDenied and onGranted fire.
 */
package com.syderia.rnine.util;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionUtil {
    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {

            // Held by this one anonymous callback, so each call to requestPermissions starts with
            // the dialog not yet shown.
            boolean dialogShown = false;

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // The never flag is not checked, so the dialog appears for both temporary and
                // permanent denials.
                if (!dialogShown) {
                    showPermissionDialog(activity, permissions);
                    dialogShown = true;
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // When all are granted the callback runs onGranted; otherwise the dialog is offered.
                if (all) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else {
                    if (!dialogShown) {
                        showPermissionDialog(activity, permissions);
                        dialogShown = true;
                    }
                }
            }
        });
    }

    private static void showPermissionDialog(Activity activity, List<String> permissions) {
        // Choosing "是" opens the settings page for the denied permissions after closing the dialog.
        new QMUIDialog.MessageDialogBuilder(activity)
                .setMessage("未授予相关权限，功能无法正常使用，是否去授权？")
                .addAction("否", (dialog, index) -> dialog.dismiss())
                .addAction("是", (dialog, index) -> {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(activity, permissions);
                })
                .show();
    }

    /**
     * Callers implement this to continue once every requested permission is granted; it is not
     * called when any permission is refused.
     */
    public interface PermissionCallback {
        void onGranted();
    }
}
