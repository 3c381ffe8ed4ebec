/* Replacement for NiceVideoPlayer (com.xiao.nicevideoplayer): a player view over Android's VideoView, with a full-screen mode. */
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    private final FrameLayout container;
    private final VideoView videoView;
    private NiceVideoPlayerController controller;
    String url;
    Map<String, String> headers;
    private boolean sourceSet;
    private boolean playing;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        container.addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
        addView(container, new LayoutParams(-1, -1));
        videoView.setOnCompletionListener(mp -> {
            playing = false;
            stateChanged();
        });
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
        sourceSet = false;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        controller.setNiceVideoPlayer(this);
        container.addView(controller, new LayoutParams(-1, -1));
        stateChanged();
    }

    public void start() {
        if (!sourceSet) {
            if (headers == null) {
                videoView.setVideoPath(url);
            } else {
                videoView.setVideoURI(Uri.parse(url), headers);
            }
            sourceSet = true;
        }
        videoView.start();
        // Playing turns true as soon as start is called, before the VideoView has prepared the
        // source, whereas NiceVideoPlayer first passes through a preparing state and reports
        // playing only once playback has begun.
        playing = true;
        stateChanged();
    }

    public void pause() {
        if (playing) {
            videoView.pause();
            playing = false;
            stateChanged();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        exitFullScreen();
        videoView.stopPlayback();
        sourceSet = false;
        playing = false;
        stateChanged();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Moves the picture over the whole activity in landscape. */
    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        Activity activity = activity();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        removeView(container);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new LayoutParams(-1, -1));
        fullScreen = true;
        stateChanged();
    }

    /** Puts the picture back into this view; false when it was not full screen. */
    public boolean exitFullScreen() {
        if (!fullScreen) {
            return false;
        }
        Activity activity = activity();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) container.getParent()).removeView(container);
        addView(container, new LayoutParams(-1, -1));
        fullScreen = false;
        stateChanged();
        return true;
    }

    private void stateChanged() {
        if (controller != null) {
            controller.onPlayStateChanged();
        }
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
