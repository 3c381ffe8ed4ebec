/*
 * Opens AboutActivity and checks the top bar title and the version label, then that the QMUI top
 * bar's back item finishes the activity. topBar is read as a field, so it must be visible from
 * this package.
 */
package com.syderia.rnine.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brain.cave.challenge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTitleAndVersionAndBackCloses() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);

        assertEquals("关于我们", activity.topBar.getTopBar().getTitle().toString());
        assertEquals("V1.2", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());

        activity.topBar.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
