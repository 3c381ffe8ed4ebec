/*
 * About screen built from about_ui: a top bar titled with the about text, a back button that
 * finishes the activity, and a fixed version label.
 */
package com.syderia.rnine.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tvVersion)
    TextView version;

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }


    @Override
    protected void initView() {
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(c -> onBackClicked(c));
        // The version text is a literal, not read from package info.
        version.setText("V1.2");
    }
}
