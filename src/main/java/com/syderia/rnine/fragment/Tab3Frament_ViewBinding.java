package com.syderia.rnine.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds the views of Tab3Frament and wires the add button to onClick.
 */
public class Tab3Frament_ViewBinding implements Unbinder {
    @UiThread
    public Tab3Frament_ViewBinding(Tab3Frament target, View source) {
        target.topbar = c.c(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.rv = c.c(source, R.id.list, "field 'rv'", RecyclerView.class);
        target.fl = c.c(source, R.id.fl_feed, "field 'fl'", FrameLayout.class);
        // The add button id comes from the appcompat R class, not from the app's R, so the layout
        // must use that id.
        View view = c.b(source, androidx.appcompat.R.id.add, "method 'onClick'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
    }
}
