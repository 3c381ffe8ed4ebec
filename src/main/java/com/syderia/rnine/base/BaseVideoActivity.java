package com.syderia.rnine.base;

import android.view.View;

import androidx.annotation.NonNull;

import com.syderia.rnine.activty.BaseFunActivity;

/**
 * A video screen whose save runs: storage permission, the ad step, {@link #onAfterLayout()},
 * {@link #performSave()}, then the subclass's {@link #doClip()}.
 */
public abstract class BaseVideoActivity extends BaseFunActivity {

    protected void requestSave() {
        // The save goes on in onPermissionGranted once the permission is granted.
        requestStoragePermission();
    }

    /** The ad step; with no ad to show it goes straight on. */
    @Override
    protected void onPermissionGranted() {
        onAfterLayout();
    }

    /**
     * Nothing here calls performSave, so an override of this must call it, or doClip never runs.
     */
    protected void onAfterLayout() {
    }

    protected void performSave() {
        doClip();
    }

    protected abstract void doClip();

    /** The screens look up only views their layout has. */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }
}
