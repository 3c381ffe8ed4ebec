package com.syderia.rnine.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds SettingFragment's fields and routes clicks on five views to viewClick; each lookup names
 * the field or method it serves.
 */
public class SettingFragment_ViewBinding implements Unbinder {
    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        // The user-notice view is both a bound field and a click source, so it is fetched once and
        // then cast.
        View view = c.b(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        target.qib_user_notice = c.a(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        view.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.viewClick(v);
            }
        });
        target.fl = c.c(source, R.id.fl, "field 'fl'", FrameLayout.class);
        target.tvRecordNumber = c.c(source, R.id.tvRecordNumber, "field 'tvRecordNumber'", TextView.class);
        // These rows are click-only; their views are not stored on the target.
        View view2 = c.b(source, R.id.feedback, "method 'viewClick'");
        view2.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.viewClick(v);
            }
        });
        View view3 = c.b(source, R.id.policy, "method 'viewClick'");
        view3.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.viewClick(v);
            }
        });
        View view4 = c.b(source, R.id.layoutPrivacy, "method 'viewClick'");
        view4.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.viewClick(v);
            }
        });
        View view5 = c.b(source, R.id.layoutAbout, "method 'viewClick'");
        view5.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.viewClick(v);
            }
        });
    }
}
