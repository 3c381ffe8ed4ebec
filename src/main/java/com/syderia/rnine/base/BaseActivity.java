/*
 * Base screen class that also owns at most one loading dialog and gives toast and snackbar
 * helpers; back presses go through doOnBackPressed so a subclass can intercept them.
 */
package com.syderia.rnine.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Every screen: sets its layout, binds its views, then runs {@link #initView()}.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BaseActivity context;
    protected BaseActivity activity;
    private QMUITipDialog loading;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // The layout must be set before ButterKnife binds, since binding looks views up in it, and
        // binding must finish before initView uses the bound fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    public void showLoading(String msg) {
        // Dismissing any earlier dialog first keeps at most one on screen, with no reference to it
        // lost.
        hideLoading();
        loading = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showTip(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    protected void showErrorTip(View view, String msg) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        // Same as showTip but with a fixed background colour to mark an error.
        snackbar.getView().setBackgroundColor(0xFFD32F2F);
        snackbar.show();
    }

    protected void doOnBackPressed() {
        // Runs the default back handling; a subclass that overrides this without calling super
        // keeps the screen open.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-open loading dialog before the window goes away.
        hideLoading();
        super.onDestroy();
    }
}
