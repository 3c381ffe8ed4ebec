/*
 * Asks for consent until the user agrees: a preference flag records agreement, and until it is set
 * every call shows a dialog that can't be dismissed without a choice, whose two links open
 * PrivacyActivity.
 */
package com.syderia.rnine.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import android.app.AlertDialog;

import com.syderia.rnine.activty.PrivacyActivity;

/**
 * The user-agreement and privacy-policy consent asked on the first run.
 */
public class AgreementHelper {
    private static final String PREFS = "agreement";
    private static final String KEY_AGREED = "agreed";

    public interface AgreementListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * Shows the consent dialog unless the user has agreed before; returns true when it was shown.
     */
    public static boolean showAgreementIfNeeded(Activity activity, AgreementListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only agreement is saved, so after a refusal the next call shows the dialog again.
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用！请阅读并同意");
        // The user agreement link passes 1 and the privacy link passes 0 to PrivacyActivity.start.
        appendLink(text, activity, "《用户协议》", 1);
        text.append("和");
        appendLink(text, activity, "《隐私政策》", 0);
        text.append("后开始使用。");
        TextView message = new TextView(activity);
        // Padding is in pixels, so it looks smaller on denser screens.
        message.setPadding(48, 32, 48, 0);
        message.setText(text);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // The flag is stored before the listener runs, so a listener that calls this
                    // again gets false.
                    prefs.edit().putBoolean(KEY_AGREED, true).apply();
                    listener.onAgree();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.onDisagree())
                .show();
        return true;
    }

    private static void appendLink(SpannableStringBuilder text, Activity activity, String label, int type) {
        // start is taken before the label is added, so the span covers exactly the label;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after it, such as 和, out of the link.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(activity, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
