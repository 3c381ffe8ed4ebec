/*
 * Drives the notes tab under Robolectric, hosted in a bare AppCompatActivity. Each tap on the add
 * button or a row gives an editor screen built from the intent the fragment started. The list is
 * read back by laying it out by hand. The test checks that new notes go on top, that editing
 * replaces a row in place, and that an empty save is refused with a toast.
 */
package com.syderia.rnine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brain.cave.challenge.R;
import com.syderia.rnine.activty.NoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Tab3FramentTest {
    private AppCompatActivity host;
    private RecyclerView list;

    @Test
    public void addEditAndRefuseEmpty() {
        host = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow attaches the fragment synchronously, so its views exist for the findViewById
        // on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Tab3Frament()).commitNow();
        list = host.findViewById(R.id.list);
        // Before any note is saved, the list shows a single placeholder row, which text reads like
        // any note.
        assertEquals("暂无笔记", text(0));

        assertTrue(save(tap(host.findViewById(R.id.add)), "first"));
        assertTrue(save(tap(host.findViewById(R.id.add)), "second"));
        // Each new note goes above the earlier ones, so the later save sits at row 0.
        assertEquals("second", text(0));
        assertEquals("first", text(1));

        // Row 1 is the older note; getChildAt relies on the layout done by the last text call.
        NoteActivity edit = tap(list.getChildAt(1));
        assertEquals("first", ((EditText) edit.findViewById(R.id.content)).getText().toString());
        assertTrue(save(edit, "first, edited"));
        // Saving an opened note replaces it: the count stays 2 and the order is kept.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("second", text(0));
        assertEquals("first, edited", text(1));

        assertFalse(save(tap(host.findViewById(R.id.add)), ""));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * Robolectric records started activities without running them, so the editor is built by hand
     * from the recorded intent. Idling first lets the click's posted work run.
     */
    private NoteActivity tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
    }

    /** Types the text, presses 保存; true when the screen closed. */
    private boolean save(NoteActivity note, String text) {
        ((EditText) note.findViewById(R.id.content)).setText(text);
        note.findViewById(R.id.top_bar_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return note.isFinishing();
    }

    private String text(int row) {
        // A fixed 480 by 800 measure and layout makes the RecyclerView bind rows for its current
        // data, not the rows it held before the last change.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View v = list.getChildAt(row);
        // Takes the row's first child when the row is a layout, else the row itself; either must
        // be a TextView or the cast throws.
        return ((TextView) (v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v)).getText().toString();
    }
}
