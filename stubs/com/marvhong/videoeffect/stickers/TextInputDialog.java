/* Replacement for VideoEffect's text input dialog (com.marvhong.videoeffect.stickers): an edit field and a confirm button. */
package com.marvhong.videoeffect.stickers;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputDialog extends Dialog {
    /** Called on confirm; the default closes the dialog. */
    public abstract static class OnConfirmListener {
        public void onConfirm(TextInputDialog dialog) {
            dialog.dismiss();
        }
    }

    private final EditText editText;
    private OnConfirmListener listener;

    public TextInputDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        editText = new EditText(context);
        editText.setId(android.R.id.edit);
        Button confirm = new Button(context);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        layout.addView(editText, new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(confirm);
        setContentView(layout);
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm(this);
            else dismiss();
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return editText.getText().toString();
    }
}
