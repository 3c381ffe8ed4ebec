/*
 * Entry screen that decides whether to show the agreement before moving on to LauncherActivity.
 * showAgreementIfNeeded returns whether a prompt is being shown. If none is shown,
 * LauncherActivity starts right away. Otherwise the listener starts it on agree, or just closes
 * this screen on disagree.
 */
package com.syderia.rnine.activty;

import android.content.Intent;

import com.brain.cave.challenge.R;
import com.syderia.rnine.base.BaseActivity;
import com.syderia.rnine.view.AgreementHelper;

/**
 * 启动页
 */
public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        boolean needShowAgreement = AgreementHelper.showAgreementIfNeeded(this,
                new AgreementHelper.AgreementListener() {
                    @Override
                    public void onAgree() {
                        Intent i = new Intent(StartActivity.this, LauncherActivity.class);
                        startActivity(i);
                        // Finishing removes this screen, so pressing back from the launcher does
                        // not return here.
                        finish();
                    }

                    @Override
                    public void onDisagree() {
                        finish();
                    }
                });
        if (!needShowAgreement) {
            Intent i = new Intent(this, LauncherActivity.class);
            startActivity(i);
            finish();
        }
    }
}
