/* Replacement for NiceVideoPlayer's TxVideoPlayerController (com.xiao.nicevideoplayer): a title and play/pause and full-screen buttons. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike NiceVideoPlayer's TxVideoPlayerController, which also draws a cover image, a seek bar,
 * the position and the duration, this one has only a title and two text buttons.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController {
    private final TextView title;
    private final Button play;
    private final Button fullScreen;

    public TxVideoPlayerController(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(-1, -2, Gravity.TOP));
        play = new Button(context);
        play.setOnClickListener(v -> {
            if (mNiceVideoPlayer.isPlaying()) {
                mNiceVideoPlayer.pause();
            } else {
                mNiceVideoPlayer.start();
            }
        });
        fullScreen = new Button(context);
        fullScreen.setOnClickListener(v -> {
            if (!mNiceVideoPlayer.exitFullScreen()) {
                mNiceVideoPlayer.enterFullScreen();
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(play);
        bar.addView(fullScreen);
        addView(bar, new LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    protected void onPlayStateChanged() {
        play.setText(mNiceVideoPlayer.isPlaying() ? "暂停" : "播放");
        fullScreen.setText(mNiceVideoPlayer.isFullScreen() ? "退出全屏" : "全屏");
    }
}
