package com.syderia.rnine.util;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import e.d.a.j0;
import e.d.a.k;

import java.util.List;

public class PermissionUtil {
    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        j0.o(activity).i(permissions).k(new k() {

            // Ensures the explanation dialog appears at most once per request.
            boolean showDialog = false;

            @Override
            public void a(List<String> permissions, boolean never) {
                if (!showDialog) {
                    showPermissionDialog(activity, permissions);
                    showDialog = true;
                }
            }

            @Override
            public void b(List<String> permissions, boolean never) {
                // When never is true the callback runs onGranted; otherwise the dialog is offered.
                if (never) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else {
                    if (!showDialog) {
                        showPermissionDialog(activity, permissions);
                        showDialog = true;
                    }
                }
            }
        });
    }

    private static void showPermissionDialog(Activity activity, List<String> permissions) {
        // Choosing "是" passes the denied permissions to j0.l after closing the dialog.
        new QMUIDialog.a(activity)
                .C("未授予相关权限，功能无法正常使用，是否去授权？")
                .c("否", (dialog, index) -> dialog.dismiss())
                .c("是", (dialog, index) -> {
                    dialog.dismiss();
                    j0.l(activity, permissions);
                })
                .w();
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
