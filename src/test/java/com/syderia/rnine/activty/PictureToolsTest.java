/*
 * Tests the picture tools and the sticker holder under Robolectric with native graphics. picture
 * makes a many-coloured 400x300 source, and open empties the app's pictures folder before starting
 * a tool on it, so the first file there afterwards is the tool's output. The tests cover JPEG size
 * by quality, placing and saving a watermark template, and drag, scale and turn on
 * StickerHolderView through hand-built MotionEvents. They also check the dates the templates show.
 */
package com.syderia.rnine.activty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brain.cave.challenge.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syderia.rnine.App;
import com.syderia.rnine.adapter.WatermarkAdapter;
import com.syderia.rnine.util.FileUtil;
import com.syderia.rnine.view.sticker.StickerHolderView;
import com.syderia.rnine.view.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureToolsTest {
    private final File dir = new File(App.getInstance().getPicturesPath());
    /**
     * Kept so a test can drive the screen's later lifecycle, as the template test does when
     * destroying it.
     */
    private ActivityController<?> controller;

    /** A 400x300 picture in many colours, so JPEG quality tells. */
    private String picture() {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Channels vary with x, y and x*y: pixel (10, 20) is (70, 4, 200), since 260 % 256 = 4.
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 300; y++) b.setPixel(x, y, Color.rgb(x * 7 % 256, y * 13 % 256, x * y % 256));
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/pic.png";
        FileUtil.saveBitmap(path, b);
        return path;
    }

    private <T extends Activity> T open(Class<T> cls, String path) {
        FileUtil.deleteFolder(dir.getPath());
        dir.mkdirs();
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("picPath", path)).setup();
        controller = c;
        return c.get();
    }

    private File compress(String path, int radio) throws Exception {
        PicCompressActivity a = open(PicCompressActivity.class, path);
        a.findViewById(radio).performClick();
        // the theme reaches AppCompat's radio button style: the chosen button's indicator draws in another state
        assertNotSame(((RadioButton) a.findViewById(radio)).getButtonDrawable().getCurrent(),
                ((RadioButton) a.findViewById(R.id.radioMid)).getButtonDrawable().getCurrent());
        a.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        // Polls up to 500 times with a 10 ms sleep and an idle, until the activity finishes after
        // compressing.
        for (int i = 0; i < 500 && !a.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("压缩完成~", ShadowToast.getTextOfLatestToast());
        File out = dir.listFiles()[0];
        Bitmap b = BitmapFactory.decodeFile(out.getPath());
        // Quality changes the bytes, not the size: width and height stay 400x300.
        assertEquals(400, b.getWidth());
        assertEquals(300, b.getHeight());
        return out;
    }

    @Test
    public void lowQualityGivesSmallerJpeg() throws Exception {
        String path = picture();
        long low = compress(path, R.id.radioLow).length();
        // Each compress empties the folder, so the low file's length is read before the high run
        // deletes it.
        assertTrue(low < compress(path, R.id.radioHigh).length());
    }

    @Test
    public void savesTemplate04OnThePicture() {
        String path = picture();
        ImgAddWatermarkActivity a = open(ImgAddWatermarkActivity.class, path);
        // Scrolling and letting 100 ms pass lays out position 3, so its view holder exists to be
        // clicked.
        a.list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        a.list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View placed = a.stickerView.getChildAt(0);
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), ((TextView) placed.findViewById(R.id.tv_item1)).getText().toString());
        a.topBar.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles()[0].getPath()), pic = BitmapFactory.decodeFile(path);
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        // k turns holder coordinates into picture pixels. A holder 800 wide gives k = 0.5, so a
        // sticker centred at (400, 300) maps to pixel (200, 150). The centre sums are halved as
        // ints before scaling.
        float k = 400f / a.stickerView.getWidth();
        int x = (int) ((placed.getLeft() + placed.getRight()) / 2 * k), y = (int) ((placed.getTop() + placed.getBottom()) / 2 * k);
        // The pixel under the sticker's centre changed and the (5, 5) corner did not, so the
        // sticker was drawn into the picture without covering all of it.
        assertNotEquals(pic.getPixel(x, y), saved.getPixel(x, y));
        assertEquals(pic.getPixel(5, 5), saved.getPixel(5, 5));
        // the templates' per-minute refresh ends with the screen
        Handler ticks = ReflectionHelpers.getField(a.list.getAdapter(), "tickHandler");
        controller.pause().stop().destroy();
        assertFalse(ticks.hasMessages(0));
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds one x, y pair per pointer and pointer i gets id i; (155, 140, 155, 160) makes
        // two pointers.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDragsTwoFingersScaleAndTurn() {
        StickerHolderView holder = new StickerHolderView(RuntimeEnvironment.getApplication(), null);
        View s = holder.addSticker(new TextSticker("水印", Paint.Align.CENTER, null, Color.WHITE, Color.BLACK));
        holder.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Layout centres the sticker around (150, 150), where the first press lands.
        holder.layout(0, 0, 300, 300);
        holder.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 150));
        holder.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 155, 153));
        holder.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 155, 153));
        assertEquals(5, s.getTranslationX(), 0.01);
        assertEquals(3, s.getTranslationY(), 0.01);
        // The sticker now sits 5, 3 off centre but is still under (150, 150), because the hit test
        // follows translation.
        holder.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 150));
        // The second finger at index 1 puts the fingers 10 apart horizontally, and the move puts
        // them 20 apart vertically: factor 2 and a 90-degree turn. Their midpoint stays (155,
        // 150), so translation X stays 5.
        holder.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 150, 160, 150));
        holder.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 155, 140, 155, 160));
        assertEquals(2, s.getScaleX(), 0.01);
        assertEquals(90, s.getRotation(), 0.01);
        assertEquals(5, s.getTranslationX(), 0.01);
        // Outside every sticker nothing is taken.
        assertFalse(holder.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
    }

    private static String text(WatermarkAdapter adapter, int position, int id) {
        // Creates a holder for the position's view type under a throwaway FrameLayout parent and
        // binds it, so each call shows that template as of now.
        BaseViewHolder h = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(position));
        adapter.bindViewHolder(h, position);
        return ((TextView) h.getView(id)).getText().toString();
    }

    @Test
    public void templatesShowTheDateOfNow() {
        WatermarkAdapter adapter = new WatermarkAdapter();
        Calendar now = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so minus 1 indexes the seven characters;
        // Wednesday, 4, takes index 3.
        String weekday = "星期" + "日一二三四五六".charAt(now.get(Calendar.DAY_OF_WEEK) - 1);
        assertEquals(String.format("%02d", now.get(Calendar.MONTH) + 1), text(adapter, 4, R.id.tv_item1));
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(adapter, 4, R.id.tv_item2));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()), text(adapter, 5, R.id.tv_item2));
        assertEquals(weekday, text(adapter, 6, R.id.tv_item1));
        assertEquals(String.format("%02d", now.get(Calendar.DAY_OF_MONTH)), text(adapter, 6, R.id.tv_item2));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(now.getTime()) + " " + weekday, text(adapter, 7, R.id.tv_item2));
    }
}
