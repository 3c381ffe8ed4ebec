/* Replacement for NiceVideoFilterPlayer (com.xiao.nicevideoplayer, a modified NiceVideoPlayer): the player view that also tells the video's size. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;

import java.io.IOException;

public class NiceVideoFilterPlayer extends NiceVideoPlayer {
    public NiceVideoFilterPlayer(Context context) {
        super(context);
    }

    public NiceVideoFilterPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pixel width of the set-up video, read from its file. */
    public int getVideoWidth() {
        return readInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getVideoHeight() {
        return readInt(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    private int readInt(int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (headers == null) {
                retriever.setDataSource(url);
            } else {
                retriever.setDataSource(url, headers);
            }
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : Integer.parseInt(value);
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing left to free
            }
        }
    }
}
