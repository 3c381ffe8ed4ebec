/*
 * Runs VideoCompressActivity on a file and reads the toast it ends with. compress launches the
 * activity with the videoPath extra, clicks one resolution option and one quality option, then
 * taps the start view. One test compresses a generated clip and checks the output in the movies
 * folder for a 192x144 size and a lower bit rate than the source. The other test passes a text
 * file named .mp4 and expects the failure toast.
 */
package com.syderia.rnine.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brain.cave.challenge.R;
import com.syderia.rnine.App;
import com.syderia.rnine.Ff;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoCompressActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * pixel and quality are view ids of option buttons. They are clicked before the start view so
     * that their choices are in place when the run begins.
     */
    private String compress(File video, int pixel, int quality) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCompressActivity.class)
                .putExtra("videoPath", video.getPath());
        VideoCompressActivity activity = Robolectric.buildActivity(VideoCompressActivity.class, intent).setup().get();
        activity.findViewById(pixel).performClick();
        activity.findViewById(quality).performClick();
        activity.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        // The check given to Ff.await turns true once any toast exists. Robolectric resets its
        // toast record between tests, so no toast from an earlier test counts.
        Ff.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void compressesToSmallerVideoInMovies() throws Exception {
        File src = Ff.video(tmp.getRoot());
        assertEquals("压缩完成~", compress(src, R.id.rb_pixel3, R.id.rb_quality4));
        File out = Ff.newest(App.getInstance().getMoviesPath());
        assertEquals("192,144", Ff.probe(out, "stream=width,height"));
        // Both bit rates come back as text from the probe and are compared as longs.
        assertTrue(Long.parseLong(Ff.probe(out, "format=bit_rate")) < Long.parseLong(Ff.probe(src, "format=bit_rate")));
    }

    @Test
    public void notAVideoFails() throws Exception {
        File text = tmp.newFile("a.mp4");
        // The file is named .mp4 but holds only five bytes of text.
        Files.write(text.toPath(), "hello".getBytes());
        assertEquals("压缩失败，请更换视频压缩", compress(text, R.id.rb_pixel1, R.id.rb_quality1));
    }
}
