/*
 * Runs a first launch under Robolectric, building each activity from the intent the previous one
 * started. StartActivity gets a launcher intent and its agreement dialog is accepted.
 * LauncherActivity is then polled until it starts MainActivity, whose tab bar must hold four tabs.
 * screen lays out each window at 1080x1920, draws it and writes a PNG named after the activity
 * class.
 */
package com.syderia.rnine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import android.app.AlertDialog;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.syderia.rnine.activty.LauncherActivity;
import com.syderia.rnine.activty.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: starts the app from its launcher as a new user does (agreeing to the terms), with no app
 * server reachable, printing each screen reached and saving a picture of it in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void firstStartAgreesThenReachesMainScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.brain.cave.challenge", StartActivity.class.getName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        screen(start, agreement.getWindow().getDecorView());
        agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, so the finish and the start of the next activity have
        // happened before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());

        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, next(start)).setup().get();
        screen(launcher, launcher.getWindow().getDecorView());
        Intent toMain = null;
        // Each of at most 200 rounds sleeps 50 ms of real time, giving background threads time to
        // report. It then moves the main looper's clock 100 ms so delayed tasks fire, for about 10
        // s of real time in all.
        for (int i = 0; i < 200 && toMain == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            toMain = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((QMUITabSegment) main.findViewById(com.brain.cave.challenge.R.id.tabs)).getTabCount());
        screen(main, main.getWindow().getDecorView());
    }

    /**
     * Consumes the next intent the activity started; a second call gives the one after it, or
     * null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void screen(Activity activity, View view) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println(name);
        // For the dialog this is the dialog window's own root, not the activity's, so the
        // agreement picture holds the dialog alone.
        View root = view.getRootView();
        // Exact measure and layout give every picture the same 1080x1920 size, whatever size the
        // window was given.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
