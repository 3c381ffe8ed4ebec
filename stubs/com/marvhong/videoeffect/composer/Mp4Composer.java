/* Replacement for VideoEffect's composer (com.marvhong.videoeffect): renders the filtered video with Debian's ffmpeg on a worker thread. */
package com.marvhong.videoeffect.composer;

import com.marvhong.videoeffect.FilterParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Mp4Composer {
    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onFailed(Exception exception);
    }

    private final FilterParams params;
    private Listener listener;
    private volatile Process process;

    public Mp4Composer(FilterParams params) {
        this.params = params;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        String vf = params.filter.getFfmpegFilter();
        if (params.resolution != null) {
            vf += ",scale=" + params.resolution.width() + ":" + params.resolution.height();
        }
        List<String> args = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-y", "-i", params.srcPath, "-vf", vf, params.destPath));
        new Thread(() -> {
            try {
                process = new ProcessBuilder(args).redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (process.waitFor() == 0) {
                    // Progress is reported only once, as 1, after ffmpeg exits with 0, unlike the
                    // library's composer, which reports fractions between 0 and 1 while it
                    // encodes.
                    listener.onProgress(1);
                    listener.onCompleted();
                } else {
                    listener.onFailed(new Exception("ffmpeg exited with " + process.exitValue()));
                }
            } catch (Exception e) {
                listener.onFailed(e);
            }
        }).start();
        return this;
    }

    public void cancel() {
        if (process != null) {
            process.destroy();
        }
    }
}
