package com.syderia.rnine.activty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.ad.AdActivity;
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Base for screens that draw over a video and export it: reads the "videoPath" extra, plays the
 * video under a sticker layer, and turns the ffmpeg result into {@link #onExportSuccess} or
 * {@link #showExportError}.
 */
public abstract class BaseFunctionActivity extends AdActivity {
    private String videoPath;

    @Override
    protected void initView() {
        // Null when the extra is absent; initVideoContainers plays this path, so it must be called
        // only after initView has run.
        videoPath = getIntent().getStringExtra("videoPath");
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("导出", R.id.topbar_export).setOnClickListener(v -> exportVideo());
        showBanner((FrameLayout) findViewById(R.id.bannerView));
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** Plays the video; once laid out, the sticker layer is fitted to it. */
    protected void initVideoContainers(View stickerSeat, ViewGroup niceVideolayout) {
        NiceVideoFilterPlayer player = niceVideolayout.findViewById(R.id.video_player);
        player.setUp(videoPath, null);
        player.setController(new TxVideoPlayerController(this));
        player.start();
        // Posted rather than called, so it runs after the current pass, once the views have been
        // measured; called here, their sizes could still be zero.
        stickerSeat.post(this::adjustStickerLayout);
    }

    protected abstract void adjustStickerLayout();

    protected abstract void exportVideo();

    protected abstract void showExportError(String errorMessage);

    protected abstract void onExportSuccess(String savePath);

    /** ffmpeg reports from a worker thread: results go to the main thread. */
    protected RxFFmpegSubscriber createExportSubscriber(String savePath) {
        // The loading dialog is dismissed on every end state: finish, cancel and error.
        return new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                runOnUiThread(() -> {
                    hideLoading();
                    onExportSuccess(savePath);
                });
            }

            @Override
            public void onProgress(int progress, long progressTime) {
            }

            @Override
            public void onCancel() {
                // A cancel only closes the dialog; neither onExportSuccess nor showExportError
                // runs.
                runOnUiThread(() -> hideLoading());
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> {
                    hideLoading();
                    showExportError(message);
                });
            }
        };
    }
}
