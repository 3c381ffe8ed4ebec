/*
 * Binds PrivacyActivity's annotated view fields by looking up the WebView and the top bar by id
 * inside the given root view. findRequiredViewAsType fails if a view is missing or has another
 * type, and its message names the field that could not be bound.
 */
package com.syderia.rnine.activty;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity_ViewBinding implements Unbinder {
    @UiThread
    public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'",
                WebView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'",
                QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
    }
}
