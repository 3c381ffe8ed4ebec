package com.syderia.rnine.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView
    QMUITopBarLayout topBar;
    @BindView
    TextView version;

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.about_ui;
    }


    @Override
    protected void setupContent() {
        topBar.o("关于我们");
        topBar.j().setOnClickListener(c -> onBackClicked(c));
        // The shown version is fixed text, not read from the package info.
        version.setText("V1.2");
    }
}
