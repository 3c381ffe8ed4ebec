package com.syderia.rnine.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.syderia.rnine.R;

/** A dialog that cannot be cancelled, showing a message and a percentage on a CircleLoadingView. */
public class ProgressDialog extends Dialog {
    private final CircleLoadingView loadingView;

    public ProgressDialog(Context context, String msg) {
        super(context);
        setCancelable(false);
        // The content must be set before the lookups below, which would otherwise find nothing.
        setContentView(R.layout.dialog_progress);
        ((TextView) findViewById(R.id.tv_msg)).setText(msg);
        loadingView = findViewById(R.id.loading);
    }

    public void updateProgress(int progress) {
        loadingView.setProgress(progress);
    }

    public void close() {
        dismiss();
    }
}
