/* Replacement for XXPermissions' callback (com.hjq.permissions). */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some were granted; all tells whether every requested one was. */
    void onGranted(List<String> permissions, boolean all);

    /** Some were denied; never tells whether one of them may not be asked for again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
