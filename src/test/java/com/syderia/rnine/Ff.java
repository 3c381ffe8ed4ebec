/*
 * Starts ffmpeg and ffprobe as external processes to make and inspect test videos, and drives the
 * Robolectric main looper until a condition holds. video and probe both go through run.
 */
package com.syderia.rnine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

/** ffmpeg/ffprobe for test data, and waiting for ffmpeg's worker thread. */
public class Ff {
    /**
     * stderr is discarded and stdout is read to the end before waitFor, so a full output pipe
     * cannot stall the process; the exit code is not checked.
     */
    public static byte[] run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] out = p.getInputStream().readAllBytes();
        p.waitFor();
        return out;
    }

    public static File video(File dir) throws Exception {
        File f = new File(dir, "in.mp4");
        // testsrc gives a 2-second 320x240 clip at 25 fps, which is 50 frames; -y overwrites an
        // earlier in.mp4.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=2:size=320x240:rate=25", "-pix_fmt", "yuv420p", f.getPath());
        return f;
    }

    /** e.g. "stream=width,height" gives "320,240". */
    public static String probe(File f, String entries) throws Exception {
        return new String(run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries,
                "-of", "csv=p=0", f.getPath())).trim();
    }

    /** Runs the main looper's tasks until done (ffmpeg reports from a worker thread). */
    public static void await(BooleanSupplier done) throws Exception {
        // Gives up after about 90 s without failing, so on return done may still be false.
        long end = System.currentTimeMillis() + 90_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static File newest(String dir) {
        return Arrays.stream(new File(dir).listFiles()).max(Comparator.comparingLong(File::lastModified)).get();
    }
}
