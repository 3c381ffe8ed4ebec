/* Replacement for NiceVideoFilterPlayer (com.xiao.nicevideoplayer, a modified NiceVideoPlayer): the player view that also tells the video's size, read with Debian's ffprobe. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class NiceVideoFilterPlayer extends NiceVideoPlayer {
    public NiceVideoFilterPlayer(Context context) {
        super(context);
    }

    public NiceVideoFilterPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pixel width of the set-up video, read from its file; 0 when it cannot be read. */
    public int getVideoWidth() {
        return readInt("width");
    }

    public int getVideoHeight() {
        return readInt("height");
    }

    private int readInt(String entry) {
        try {
            Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                    "stream=" + entry, "-of", "default=noprint_wrappers=1:nokey=1", url).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                return Integer.parseInt(r.readLine().trim());
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
