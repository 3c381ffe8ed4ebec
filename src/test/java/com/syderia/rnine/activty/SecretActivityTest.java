/*
 * Tests a screen that picks videos through MediaPickerActivity, lists them with title, duration
 * and size, and opens SimplePlayer when a row is tapped. The video helper renders real clips with
 * an ffmpeg process, picked wraps a file as a MediaModel, and text reads one TextView of a bound
 * list row. The first test follows the whole path: picker request, result delivery, list order and
 * texts, the player intent, playback in SimplePlayer, and a back press that leaves fullscreen. The
 * second test checks that the player closes when it has no path.
 */
package com.syderia.rnine.activty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.brain.cave.challenge.R;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaPickerActivity;
import com.syderia.rnine.util.FileUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecretActivityTest {
    /**
     * This needs an ffmpeg executable on the PATH. It writes a testsrc clip of the given length at
     * 320x240 and 25 fps into the app cache dir, and -y overwrites any earlier file. waitFor
     * blocks until the process ends.
     */
    static File video(String name, int seconds) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=320x240:rate=25",
                "-pix_fmt", "yuv420p", f.getPath()).inheritIO().start().waitFor();
        return f;
    }

    static MediaModel picked(File f) {
        // The value from getDuration is divided by 1000 before it goes into the model. The row
        // assertions below expect 00:02 and 00:03 for the 2 s and 3 s clips.
        return new MediaModel(f.getPath(), f.getName(), Jni.VideoUitls.getDuration(f.getPath()) / 1000, f.length());
    }

    static String text(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so call
        // this only after the looper has been idled and the rows are bound.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedVideosListedNewestFirstAndPlay() throws Exception {
        File a = video("a.mp4", 2), b = video("b.mp4", 3);
        SecretActivity activity = Robolectric.setupActivity(SecretActivity.class);
        activity.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        // peekNextStartedActivityForResult leaves the request in place, so the same intent can be
        // answered through receiveResult below.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaPickerActivity.class.getName(), request.getComponent().getClassName());

        ArrayList<MediaModel> data = new ArrayList<>();
        data.add(picked(a));
        data.add(picked(b));
        // -1 is Activity.RESULT_OK. The picked list travels under EXTRA_RESULT, as the picker
        // would return it.
        shadowOf(activity).receiveResult(request, -1, new Intent().putExtra(MediaPickerActivity.EXTRA_RESULT, data));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        // a was added first and b second, yet b sits in row 0, so the list shows the newest pick
        // first.
        assertEquals("b.mp4", text(list, 0, R.id.title));
        assertEquals("时长：00:03", text(list, 0, R.id.tv_duration));
        // The expected size goes through FileUtil.formatSize, so the check does not depend on how
        // many bytes ffmpeg wrote.
        assertEquals("大小：" + FileUtil.formatSize(b.length()), text(list, 0, R.id.tvSize));
        assertEquals("时长：00:02", text(list, 1, R.id.tv_duration));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("b.mp4", play.getStringExtra("title"));
        assertEquals(b.getPath(), play.getStringExtra("VIDEO"));

        // The intent captured from the row click is replayed to build the player, so its title and
        // VIDEO extras are what the player reads.
        SimplePlayer player = Robolectric.buildActivity(SimplePlayer.class, play).setup().get();
        NiceVideoPlayer view = player.findViewById(R.id.nice_video_player);
        // This relies on the NiceVideoPlayer layout: its first child is a FrameLayout whose first
        // child is the VideoView.
        VideoView video = (VideoView) ((FrameLayout) view.getChildAt(0)).getChildAt(0);
        assertEquals(b.getPath(), shadowOf(video).getVideoPath());
        assertTrue(view.isPlaying());
        assertEquals("b.mp4", ((com.qmuiteam.qmui.widget.QMUITopBarLayout) player.findViewById(R.id.topbar_play)).getTopBar().getTitle().toString());

        // A back press while in fullscreen only leaves fullscreen; the activity stays open.
        view.enterFullScreen();
        player.onBackPressed();
        assertFalse(view.isFullScreen());
        assertFalse(player.isFinishing());
    }

    @Test
    public void playerWithoutPathCloses() {
        // With no VIDEO extra, the player finishes during setup.
        assertTrue(Robolectric.buildActivity(SimplePlayer.class, new Intent()).setup().get().isFinishing());
    }
}
