/*
 * Checks the feedback submit button. Empty content shows a Snackbar tip and keeps the screen open;
 * with text, a toast is shown and the activity finishes.
 */
package com.syderia.rnine.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brain.cave.challenge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void refusesEmptyTextAndAcceptsText() {
        FeedbackActivity a = Robolectric.setupActivity(FeedbackActivity.class);
        a.findViewById(R.id.btnSubmit).performClick();
        // Snackbar shows through a posted message, so idling puts its text view in the hierarchy
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        TextView tip = a.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("请输入反馈内容", tip.getText().toString());

        ((EditText) a.findViewById(R.id.etContent)).setText("导出太慢");
        a.findViewById(R.id.btnSubmit).performClick();
        // The toast and the finish follow the click directly, with no idle in between.
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
