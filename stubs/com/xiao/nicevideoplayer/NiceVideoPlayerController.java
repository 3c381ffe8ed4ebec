/* Replacement for NiceVideoPlayer's controller base (com.xiao.nicevideoplayer): an overlay told of the player's state. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {
    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        mNiceVideoPlayer = player;
    }

    /** Called when playing, pausing or full screen changes. */
    protected abstract void onPlayStateChanged();
}
