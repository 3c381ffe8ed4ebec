/*
 * Fills AboutActivity's top bar and version text fields from the given root view by id. A missing
 * view or a view of the wrong type throws in findRequiredViewAsType.
 */
package com.syderia.rnine.activty;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity_ViewBinding implements Unbinder {
    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'version'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
