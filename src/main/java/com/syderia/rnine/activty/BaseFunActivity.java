/*
 * Base for screens that process one video and save the result. checkVideoPath reads the
 * "videoPath" extra and closes the screen when it is unusable. setupTopBar adds a back button and
 * a save button. Save asks for storage permission, and the subclass's onPermissionGranted runs
 * once it is granted. createProcessCallback builds the editor listener. On success or failure, it
 * moves to the UI thread, hides the loading dialog and either registers the output with the media
 * store or deletes it.
 */
package com.syderia.rnine.activty;

import android.Manifest;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.ad.AdActivity;
import com.syderia.rnine.util.FileUtil;
import com.syderia.rnine.util.MediaUtil;
import com.syderia.rnine.util.PermissionUtil;

import VideoHandle.OnEditorListener;

import java.io.File;

public abstract class BaseFunActivity extends AdActivity {

    /**
     * Set by checkVideoPath, so subclasses should call that first and read this field only when it
     * returned true.
     */
    protected String videoPath;

    protected void setupTopBar(QMUITopBarLayout topBar, String title) {
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(c -> onBackClicked(c));
        topBar.addRightTextButton("保存", R.id.top_bar_right_text)
                .setOnClickListener(c -> onSaveClicked(c));
    }

    protected void setupBanner(FrameLayout bannerView, FrameLayout nativeView) {
        showBanner(bannerView, nativeView);

    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSaveClicked(View c) {
        requestStoragePermission();
    }

    protected abstract void onPermissionGranted();

    /**
     * Returns false and finishes the activity when the extra is empty or names no existing file;
     * callers should stop their setup when it returns false.
     */
    protected boolean checkVideoPath() {
        videoPath = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(context, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * path is the output file; both outcomes use runOnUiThread before touching views, while
     * progress is only printed.
     */
    protected OnEditorListener createProcessCallback(String path) {
        return new OnEditorListener() {
            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> onProcessFailed(path));
            }

            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> onProcessSucceeded(path));
            }


            // On failure the output path is handed to MediaUtil.deleteVideoByPath and
            // FileUtil.deleteFile, and the screen stays open.
            private void onProcessFailed(String path) {
                hideLoading();
                MediaUtil.deleteVideoByPath(context, path);
                FileUtil.deleteFile(path);
                showToast("处理失败，可能格式不支持或已处理过！");
            }

            // On success the file is scanned into the media store and the screen is closed.
            private void onProcessSucceeded(String path) {
                hideLoading();
                MediaUtil.scanFileToMedia(context, path);
                showToast("保存成功~");
                finish();
            }
        };
    }

    protected void playVideo(VideoView videoView, String videoPath) {
        videoView.setVideoPath(videoPath);
        // When playback ends, the video seeks to 0 and starts again, so the preview loops.
        videoView.setOnCompletionListener((MediaPlayer mp) -> {
            videoView.seekTo(0);
            videoView.start();
        });
        videoView.start();
    }

    /**
     * onPermissionGranted is passed to PermissionUtil as the callback it runs once permission is
     * granted.
     */
    protected void requestStoragePermission() {
        PermissionUtil
                .requestPermissions(this,
                        () -> {
                            onPermissionGranted();
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }
}
