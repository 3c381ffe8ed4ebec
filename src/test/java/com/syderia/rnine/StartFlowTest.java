/*
 * Tests the start flow under Robolectric. It covers both answers to the agreement dialog and the
 * stored agreed flag. It covers the launcher's requests to a MockWebServer, whose address reaches
 * the app through the app.server property, and the launcher closing at once when brought to front.
 * It also checks that MainActivity's tool buttons pass a picked video on to their screens.
 * waitForMain polls a launcher until it starts MainActivity.
 */
package com.syderia.rnine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brain.cave.challenge.R;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaPickerActivity;
import com.syderia.rnine.activty.CropActivity;
import com.syderia.rnine.activty.FilterActivity;
import com.syderia.rnine.activty.GraffitiActivity;
import com.syderia.rnine.activty.LauncherActivity;
import com.syderia.rnine.activty.LinkActivity;
import com.syderia.rnine.activty.SimplePlayer;
import com.syderia.rnine.activty.StartActivity;
import com.syderia.rnine.activty.VideoCompressActivity;
import com.syderia.rnine.ad.AdConfig;

import java.time.Duration;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Clearing the property keeps a later test from being pointed at this stopped server.
        System.clearProperty("app.server");
    }

    @Test
    public void disagreeClosesAndAgreedStartSkipsDialog() {
        Activity start = Robolectric.setupActivity(StartActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the posted work of the negative button; finishing with no next activity means
        // refusing starts nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());

        RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", true).apply();
        // Clears the dialog record, so a null latest dialog below shows that the second start
        // opened none, rather than finding the first one.
        ShadowDialog.reset();
        start = Robolectric.setupActivity(StartActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failuresAreTriedThreeTimesThenServerConfigIsApplied() throws Exception {
        // Three 500 responses come first, then one config body. The first launch reaches
        // MainActivity after the three failures, leaving the body queued, and the second launch
        // takes it.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"status\":1,\"splashCodeId\":\"887\","
                + "\"vivo\":\"1.2\",\"recordNumber\":\"备案号123\",\"adMode\":2,\"isShowSplashAd\":1}"));
        server.start();
        // server.url("/") is the root address with a trailing slash; the app's requests go there
        // while the property is set.
        System.setProperty("app.server", server.url("/").toString());

        waitForMain(Robolectric.setupActivity(LauncherActivity.class));
        // Three requests by the time MainActivity starts: no fourth try follows the third failure.
        assertEquals(3, server.getRequestCount());
        // takeRequest returns requests in arrival order, so this is the first request's form body.
        assertEquals("packageName=com.brain.cave.challenge.vivo", server.takeRequest().getBody().readUtf8());

        // A new launcher consumes the queued body; the checks below read what it applied to
        // AdConfig and the record number it shows.
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        waitForMain(launcher);
        assertEquals("887", AdConfig.getSplashCodeId());
        assertTrue(AdConfig.IS_SKIP_ADS);
        assertFalse(AdConfig.SPLASH_AD_ENABLE);
        assertEquals(2, AdConfig.AD_MODE);
        assertEquals("备案号123", ((TextView) launcher.findViewById(R.id.tvRecordNumber)).getText().toString());
    }

    @Test
    public void launchBroughtToFrontOnlyCloses() {
        Intent front = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT the launcher finishes during setup and starts
        // nothing.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, front).setup().get();
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void eachToolButtonReachesItsScreenWithThePickedVideo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // buttons and screens pair by index; index 0, the player, receives the path under VIDEO,
        // the others under videoPath.
        int[] buttons = {R.id.btnPlay, R.id.btnFilter, R.id.btnCompress, R.id.btnCrop, R.id.btnGraffiti};
        Class<?>[] screens = {SimplePlayer.class, FilterActivity.class, VideoCompressActivity.class, CropActivity.class, GraffitiActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
            // the picker answers with the tag it was given and the chosen video
            Activity picker = Robolectric.buildActivity(MediaPickerActivity.class, request).setup().get();
            ArrayList<MediaModel> chosen = new ArrayList<>();
            chosen.add(new MediaModel("/sdcard/v" + i + ".mp4", "v" + i + ".mp4", 2000, 100));
            // The picker's own result intent, with the chosen list added under EXTRA_RESULT, is
            // delivered to main as a RESULT_OK answer to the same request; main then starts the
            // tool screen.
            shadowOf(main).receiveResult(request, Activity.RESULT_OK,
                    shadowOf(picker).getResultIntent().putExtra(MediaPickerActivity.EXTRA_RESULT, chosen));
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals("/sdcard/v" + i + ".mp4", opened.getStringExtra(i == 0 ? "VIDEO" : "videoPath"));
        }
        // The link button opens LinkActivity directly, with no picker in between.
        main.findViewById(R.id.btnLink).performClick();
        assertEquals(LinkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each of at most 200 rounds sleeps 50 ms of real time for background work, then advances the
     * main looper 100 ms. The first activity started must be MainActivity.
     */
    private static void waitForMain(Activity launcher) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
