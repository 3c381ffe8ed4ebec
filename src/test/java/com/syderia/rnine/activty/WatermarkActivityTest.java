/*
 * Tests the text watermark flow of WatermarkActivity on a generated 320x240 clip. Before each
 * test, open launches the activity with the videoPath extra and lets the font list fill and the
 * sticker view take its 4:3 shape, then switches to text mode. addText opens the add-text dialog,
 * types, presses its positive button and returns the dialog so a test can see whether it stayed
 * open. diff compares first frames inside a crop box through ffmpeg, which shows where the text
 * was burned in. The tests cover a successful export, the refusals, restyling, and a failed export
 * whose dialog OK button lets touches through again.
 */
package com.syderia.rnine.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brain.cave.challenge.R;
import com.marvhong.videoeffect.stickers.StickerView;
import com.marvhong.videoeffect.stickers.TextSticker;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.syderia.rnine.App;
import com.syderia.rnine.Ff;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by open. Calling open again replaces the activity and sticker view that the tests and
     * helpers use.
     */
    private File src;
    private WatermarkActivity activity;
    private StickerView stickers;

    @Before
    public void openWithVideo() throws Exception {
        src = Ff.video(tmp.getRoot());
        open(src);
    }

    private void open(File video) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatermarkActivity.class).putExtra("videoPath", video.getPath());
        activity = Robolectric.buildActivity(WatermarkActivity.class, intent).setup().get();
        stickers = activity.findViewById(R.id.sticker_view);
        RecyclerView fonts = activity.findViewById(R.id.recycler_typeface);
        // width*3 == height*4 holds once the sticker view has the clip's 4:3 shape, for example
        // 640x480, so layout has happened.
        Ff.await(() -> fonts.getAdapter().getItemCount() > 0 && stickers.getWidth() * 3 == stickers.getHeight() * 4);
        activity.findViewById(R.id.rb_watermark_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog addText(String text) {
        activity.findViewById(R.id.addTextView).performClick();
        // android.R.id.edit and android.R.id.button1 are the text field and the positive button of
        // the dialog just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.findViewById(android.R.id.button1).performClick();
        return dialog;
    }

    /** Mean difference of the grey pixels of the first frames of two videos, inside a crop w:h:x:y. */
    private double diff(File a, File b, String crop) throws Exception {
        // cmd[4] is a slot for the input path and is filled for each file in turn. The crop box is
        // w:h:x:y, and format=gray gives one byte per pixel, so 120:24 yields 2880 bytes.
        String[] cmd = {"ffmpeg", "-v", "error", "-i", "", "-vframes", "1", "-vf", "crop=" + crop + ",format=gray", "-f", "rawvideo", "-"};
        cmd[4] = a.getPath();
        byte[] pa = Ff.run(cmd);
        cmd[4] = b.getPath();
        byte[] pb = Ff.run(cmd);
        long sum = 0;
        for (int i = 0; i < pa.length; i++) sum += Math.abs((pa[i] & 255) - (pb[i] & 255));
        return (double) sum / pa.length;
    }

    @Test
    public void exportsTextWatermarkIntoMovies() throws Exception {
        addText("WATERMARK");
        activity.findViewById(R.id.topbar_export).performClick();
        // The export is done once the activity finishes itself.
        Ff.await(activity::isFinishing);
        assertEquals("导出成功~", ShadowToast.getTextOfLatestToast());
        File out = Ff.newest(App.getInstance().getMoviesPath());
        assertEquals("320,240", Ff.probe(out, "stream=width,height"));
        // The 120x24 box at (100,108) is centred on the 320x240 frame: 100+60 = 160 and 108+12 =
        // 120.
        double text = diff(src, out, "120:24:100:108");
        // The top-left 40x40 corner is far from the centred text and shows only re-encoding noise.
        double corner = diff(src, out, "40:40:0:0");
        System.out.println("diff text " + text + " corner " + corner + " view " + stickers.getWidth());
        // The text box must differ more than ten times the corner's noise plus 5.
        assertTrue(text > 10 * corner + 5);
    }

    @Test
    public void refusesEmptyExportAndEmptyTextAndRestylesSelected() throws Exception {
        // Exporting with no watermark added is refused with a snackbar.
        activity.findViewById(R.id.topbar_export).performClick();
        Ff.await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("未添加水印，无需导出", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // Empty text keeps the dialog open and raises a toast.
        assertTrue(addText("").isShowing());
        assertEquals("请输入文字！", ShadowToast.getTextOfLatestToast());

        addText("A");
        // With a text sticker selected, the opacity bar is laid out at a non-zero height.
        assertTrue(activity.findViewById(R.id.sb_opacity).getHeight() > 0);
        RecyclerView colors = activity.findViewById(R.id.recycler_color);
        colors.getChildAt(2).performClick();
        // The third color cell is expected to recolor the selected text sticker to 0xfff44336.
        assertEquals(0xfff44336, ((TextSticker) stickers.getCurrentSticker()).getTextColor());
        assertFalse(stickers.isEmpty());
    }

    @Test
    public void failedExportShowsDialogWhoseOkUnlocks() throws Exception {
        // The .xyz extension on the same clip is enough to make the export fail.
        File unknownFormat = new File(tmp.getRoot(), "in.xyz");
        src.renameTo(unknownFormat);
        open(unknownFormat);
        addText("A");
        activity.findViewById(R.id.topbar_export).performClick();
        Ff.await(() -> ShadowDialog.getLatestDialog() instanceof QMUIDialog);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // While the failure dialog is up, the sticker view ignores touches; pressing OK makes it
        // accept them again.
        assertFalse(stickers.onTouchEvent(touch));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(stickers.onTouchEvent(touch));
    }

    /**
     * Searches the view tree depth first for the first TextView whose text equals the given
     * string, and returns null if none matches. contentEquals compares characters, so styled text
     * matches too.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
