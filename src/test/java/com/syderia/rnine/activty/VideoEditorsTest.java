/*
 * Checks four editors on a generated 2 s 320x240 clip: crop, box blur (RelogoActivity), time
 * clipping and graffiti. open launches an editor with the videoPath extra and fires the VideoView
 * prepared callback by hand, using a MediaPlayer that reports 320x240 and 2000 ms, so the editor
 * can map view coordinates to video pixels. save taps the top-bar save view, pumps the looper
 * until the activity finishes, checks the toast and returns the single file in the movies folder.
 * frame and diff pull raw gray frames so a test can see which regions changed. tip reads the
 * snackbar text for refused saves.
 */
package com.syderia.rnine.activty;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.brain.cave.challenge.R;
import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.jaygoo.widget.RangeSeekBar;
import com.syderia.rnine.App;
import com.syderia.rnine.Ff;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditorsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * setUp sets this before each test; the relogo test replaces it after moving the file.
     */
    String src;

    @Before
    public void setUp() throws Exception {
        src = makeVideo(tmp.getRoot());
    }

    /** A 2 s 320x240 test video; storage access granted. */
    static String makeVideo(File dir) throws Exception {
        String src = Ff.video(dir).getPath();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("external");
        return src;
    }

    /** Frame 10 as bytes of the given pixel format. */
    static byte[] frame(String path, String pixFmt) throws Exception {
        // select=eq(n\,10) keeps frame index 10 counted from 0; the comma is escaped because a
        // bare one would end the filter. Raw gray output to stdout is one byte per pixel, 76800
        // bytes for 320x240.
        return Ff.run("ffmpeg", "-i", path, "-vf", "select=eq(n\\,10)", "-vframes", "1", "-f", "rawvideo", "-pix_fmt", pixFmt, "-");
    }

    /** Mean difference of two gray frames (width 320) over rows y0..y1, columns x0..x1. */
    static double diff(byte[] a, byte[] b, int x0, int y0, int x1, int y1) {
        double sum = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++) sum += Math.abs((a[y * 320 + x] & 255) - (b[y * 320 + x] & 255));
        // The sum is divided by the box area. An empty box, with x1 == x0 or y1 == y0, gives 0/0,
        // which is NaN.
        return sum / ((x1 - x0) * (y1 - y0));
    }

    <T extends Activity> T open(Class<T> cls) {
        T a = Robolectric.buildActivity(cls, new Intent().putExtra("videoPath", src)).setup().get();
        shadowOf(getMainLooper()).idle();
        // Only size and duration are overridden, since those are the values the prepared listener
        // is fed here.
        MediaPlayer mp = new MediaPlayer() {
            public int getVideoWidth() { return 320; }
            public int getVideoHeight() { return 240; }
            public int getDuration() { return 2000; }
        };
        VideoView video = a.findViewById(R.id.video_view);
        // The shadow duration is set first, so VideoView.getDuration agrees with the 2000 ms the
        // player reports.
        shadowOf(video).setDuration(2000);
        // Robolectric never prepares real media, so the editor's own prepared listener is invoked
        // by hand.
        shadowOf(video).getOnPreparedListener().onPrepared(mp);
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** Taps save, waits for the worker, returns the one file in the movies folder. */
    static File save(Activity a) throws Exception {
        return save(a, "保存成功~");
    }

    static File save(Activity a, String toast) throws Exception {
        a.findViewById(R.id.top_bar_right_text).performClick();
        // This waits up to 600 rounds of 100 ms, about 60 s, for the editor to finish itself after
        // saving. If it never finishes, the toast assertion below reports the failure.
        for (int i = 0; i < 600 && !a.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        File[] files = new File(App.getInstance().getMoviesPath()).listFiles();
        // The movies folder must hold exactly this test's output.
        assertEquals(1, files.length);
        return files[0];
    }

    static String tip(Activity a) {
        shadowOf(getMainLooper()).idle();
        return ((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void cropToFixedSquareBox() throws Exception {
        CropActivity a = open(CropActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler_crop);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // 1:1
        shadowOf(getMainLooper()).idle();
        CropImageView crop = a.findViewById(R.id.crop_view);
        // The crop window height is scaled from view pixels to the 240-pixel video height. For
        // example, a 400-pixel window in a 480-pixel view gives round(240*400/480) = 200.
        int side = Math.round(240 * (Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate()) / crop.getHeight());
        assertTrue(side > 100);
        // & ~1 clears the lowest bit, so an odd side such as 201 is expected as 200 in both
        // dimensions.
        assertEquals((side & ~1) + "," + (side & ~1), Ff.probe(new File(save(a).getPath()), "stream=width,height"));
    }

    @Test
    public void relogoBlursTheBoxMappedToVideoPixels() throws Exception {
        File dotted = new File(tmp.newFolder("com.example.share"), "clip"); // a folder with a dot, as Android/data/com.x.y, and a name with none
        new File(src).renameTo(dotted);
        src = dotted.getPath();
        RelogoActivity a = open(RelogoActivity.class);
        View crop = a.findViewById(R.id.crop_view);
        // the quarter-to-three-quarter box of the view is x 80-240, y 60-180 of the video
        Edge.LEFT.setCoordinate(crop.getWidth() / 4f);
        Edge.RIGHT.setCoordinate(crop.getWidth() * 3 / 4f);
        Edge.TOP.setCoordinate(crop.getHeight() / 4f);
        Edge.BOTTOM.setCoordinate(crop.getHeight() * 3 / 4f);
        // The output is expected to end in .mp4 even though the input name has no extension.
        String out = save(a).getPath();
        assertTrue(out.endsWith(".mp4"));
        assertEquals("320,240", Ff.probe(new File(out), "stream=width,height"));
        byte[] before = frame(src, "gray"), after = frame(out, "gray");
        // The box x 90-230, y 70-180 lies 10 pixels inside the blurred area and must change
        // clearly. The top 50 rows lie outside it and may differ only by re-encoding noise.
        assertTrue(diff(before, after, 90, 70, 230, 170) > 10);
        assertTrue(diff(before, after, 0, 0, 320, 50) < 5);
    }

    @Test
    public void clipHalfToOneAndAHalfSeconds() throws Exception {
        ClippingTimeActivity a = open(ClippingTimeActivity.class);
        ((RangeSeekBar) a.findViewById(R.id.sb_range_time)).setProgress(500, 1500);
        // 500..1500 out of a 2000 range is a 1000 ms span. Both the estimate and the probed length
        // of the saved file must reflect it, the latter within 0.15 s.
        assertEquals("预估裁剪后时长：00:01", ((TextView) a.findViewById(R.id.tv_clipping_time)).getText().toString());
        // The probe output can hold more than one line, so only the first is parsed.
        double seconds = Double.parseDouble(Ff.probe(new File(save(a).getPath()), "format=duration").split("\n")[0]);
        assertEquals(1.0, seconds, 0.15);
    }

    @Test
    public void clipWithoutChangeIsRefused() {
        ClippingTimeActivity a = open(ClippingTimeActivity.class);
        // Saving without moving the range shows a snackbar instead of starting a save.
        a.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals("没有裁剪，无需保存！", tip(a));
    }

    @Test
    public void graffitiIsOverlaidAtVideoSize() throws Exception {
        GraffitiActivity a = open(GraffitiActivity.class);
        ImageView rubber = a.findViewById(R.id.ib_graffiti_rubber);
        // Pixel (1,1) of the eraser icon is sampled, so the icon swap on toggle shows up as a
        // different color.
        int off = ((BitmapDrawable) rubber.getDrawable()).getBitmap().getPixel(1, 1);
        assertEquals(android.graphics.Color.WHITE, ((TextView) a.findViewById(R.id.top_bar_right_text)).getCurrentTextColor());
        rubber.performClick();
        assertNotEquals(off, ((BitmapDrawable) rubber.getDrawable()).getBitmap().getPixel(1, 1));
        assertEquals("粗细：5", ((TextView) a.findViewById(R.id.tv_graffiti_size)).getText().toString());
        // The second tap switches the eraser off again, so the stroke below draws instead of
        // erasing.
        rubber.performClick();
        // With nothing drawn yet, save is refused with a snackbar.
        a.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals("未添加涂鸦，无需保存", tip(a));
        View g = a.findViewById(R.id.graffiti_view);
        int y = g.getHeight() / 2;
        // Both events share event time 0. Together they draw one horizontal stroke across the full
        // width at mid height.
        g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, g.getWidth(), y, 0));
        String out = save(a).getPath();
        assertEquals("320,240", Ff.probe(new File(out), "stream=width,height"));
        byte[] before = frame(src, "gray"), after = frame(out, "gray");
        // Rows 119..120 are the middle of the 240 video rows, where the stroke lands, and they
        // must change strongly. The top 100 rows must stay close to the source.
        assertTrue(diff(before, after, 0, 119, 320, 121) > 30);
        assertTrue(diff(before, after, 0, 0, 320, 100) < 5);
    }

    @Test
    public void missingVideoClosesTheScreen() {
        // A path that does not exist makes the editor show a toast and finish during setup.
        CropActivity a = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("videoPath", "/nope.mp4")).setup().get();
        assertTrue(a.isFinishing());
        assertEquals("视频有误或不存在！", ShadowToast.getTextOfLatestToast());
    }
}
