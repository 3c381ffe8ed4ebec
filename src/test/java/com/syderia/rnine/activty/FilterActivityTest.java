/*
 * Builds a colour test video and opens FilterActivity on it. Saving with no filter chosen only
 * shows a tip. The test then applies the second filter in the list and saves. The saved movie must
 * be near grey: colourSpread, the largest max-minus-min channel gap over one decoded frame, falls
 * from above 100 to below 10.
 */
package com.syderia.rnine.activty;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import androidx.recyclerview.widget.RecyclerView;

import com.brain.cave.challenge.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Largest channel spread of any pixel of frame 10. */
    static int colourSpread(String path) throws Exception {
        byte[] rgb = VideoEditorsTest.frame(path, "rgb24");
        int max = 0;
        // Bytes come in r, g, b triples and & 255 turns each into 0 to 255; (200, 50, 50) spreads
        // 150, and any grey pixel spreads 0.
        for (int i = 0; i < rgb.length; i += 3) {
            int r = rgb[i] & 255, g = rgb[i + 1] & 255, b = rgb[i + 2] & 255;
            max = Math.max(max, Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)));
        }
        return max;
    }

    @Test
    public void greyFilterIsRenderedIntoMovies() throws Exception {
        String src = VideoEditorsTest.makeVideo(tmp.getRoot());
        // Only create runs here, so the player field exists and can be set up before start and
        // resume run.
        ActivityController<FilterActivity> c = Robolectric.buildActivity(FilterActivity.class, new Intent().putExtra("videoPath", src)).create();
        // the stand-in preview gets no surface here, so the player stays unprepared: a seek in that state is an error, as on a device
        shadowOf((MediaPlayer) ReflectionHelpers.getField(c.get(), "player")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        FilterActivity a = c.start().postCreate(null).resume().visible().get();
        // Runs the tasks posted during resume before the save button is pressed.
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals("未选择滤镜，无需保存", VideoEditorsTest.tip(a));

        RecyclerView list = a.findViewById(R.id.recycler_filter);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // 黑白
        String out = VideoEditorsTest.save(a, "保存成功！可在系统相册查看~").getPath();
        assertTrue(colourSpread(src) > 100);
        assertTrue(colourSpread(out) < 10);
    }
}
