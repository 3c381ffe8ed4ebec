/*
 * Lets the user preview a video and re-encode it smaller with FFmpeg at a chosen frame size and
 * quality. initView reads the required "videoPath" extra, wires the playback controls and the two
 * radio groups, and loads the video. The "完成" button runs compressVideo, which builds an FFmpeg
 * command from pixelScale and qualityScale and receives the results through the FfmpegListener
 * callbacks in this class. ProgressHandler moves the seek bar while the video plays, and the
 * seeking flag stops it from fighting a drag by the user. On success the output is scanned into
 * media and the screen closes; on failure a toast is shown.
 */
package com.syderia.rnine.activty;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.brain.cave.challenge.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.syderia.rnine.App;
import com.syderia.rnine.ad.AdActivity;
import com.syderia.rnine.entity.RxFFmpegMediaInfo;
import com.syderia.rnine.util.FfmpegLogUtil;
import com.syderia.rnine.util.FfmpegSubscriber;
import com.syderia.rnine.util.FileUtil;
import com.syderia.rnine.util.MediaUtil;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.HashMap;
import java.util.Objects;

/**
 * 视频压缩界面
 */
public final class VideoCompressActivity extends AdActivity implements FfmpegSubscriber.FfmpegListener {

    /**
     * 尺寸压缩比
     */
    private float pixelScale = 1.0F;
    /**
     * 质量压缩比
     */
    private float qualityScale = 0.9F;
    /**
     * 视频源路径
     */
    private String videoPath = "";

    /**
     * Holds the subscriber of the latest compression run. It is set in compressVideo just before
     * the command is subscribed.
     */
    private FfmpegSubscriber compressTask;
    /**
     * 视频播放进度条是否处于手动拖动状态
     */
    private boolean seeking;
    /**
     * 视频播放进度刷新
     */
    private final ProgressHandler progressHandler = new ProgressHandler();

    /**
     * Runs on the main looper so handleMessage can touch views. Each tick during playback updates
     * the seek bar and posts progressRunnable 50 ms later, which sends the next tick. Once
     * playback has stopped, the loop ends and the play icon is restored. The play button's
     * sendTick starts the loop.
     */
    final class ProgressHandler extends Handler {
        private final Runnable progressRunnable = new Runnable() {
            @Override
            public final void run() {
                sendTick();
            }
        };

        ProgressHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            VideoView videoView = (VideoView) findCachedView(R.id.video_view);
            if (videoView.isPlaying()) {
                // While the user drags, the position is not written back, so the thumb stays under
                // the finger.
                if (!seeking) {
                    SeekBar seekBar = (SeekBar) findCachedView(R.id.sb_video);
                    VideoView videoViewForTime = (VideoView) findCachedView(R.id.video_view);
                    seekBar.setProgress(videoViewForTime.getCurrentPosition());
                }

                // A 50 ms delay gives about 20 updates per second.
                this.postDelayed(this.progressRunnable, 50L);
            } else {
                ((QMUIAlphaImageButton) findCachedView(R.id.btn_play)).setImageResource(R.mipmap.ic_video_play);
            }

        }

        public final void sendTick() {
            this.sendEmptyMessage(0);
        }
    }

    private HashMap viewCache;


    /**
     * Writes an .mp4 with a generated name under the app's movies path. The scale filter keeps
     * both sides even: with pixelScale 0.6, a 1920x1080 source gives trunc(1920*0.6/2)*2 = 1152 by
     * trunc(1080*0.6/2)*2 = 648. The video bit rate is the source bit rate reported by
     * RxFFmpegMediaInfo multiplied by qualityScale, followed by " k". Both scales are read when
     * this method runs, so the radio choices made before tapping "完成" apply.
     */
    private final void compressVideo() {
        this.showLoading("正在压缩");
        RxFFmpegMediaInfo mediaInfo = new RxFFmpegMediaInfo(this.videoPath);
        mediaInfo.print();
        App app = App.getInstance();
        String path = app.getMoviesPath() + "/" + FileUtil.generateFileName() + ".mp4";
        RxFFmpegCommandList userCommands = new RxFFmpegCommandList();
        userCommands.append("-i");
        userCommands.append(this.videoPath);
        userCommands.append("-vf");
        userCommands.append("scale=trunc(iw*" + this.pixelScale + "/2)*2:trunc(ih*" + this.pixelScale + "/2)*2");
        userCommands.append("-b:v");
        userCommands.append(mediaInfo.getBitRate() * this.qualityScale + " k");
        userCommands.append(path);

        try {
            // The listener and output path are set before subscribing, so the callbacks have them
            // from the first event.
            FfmpegSubscriber subscriber = new FfmpegSubscriber(VideoCompressActivity.this);
            subscriber.setListener(this);
            subscriber.setOutputPath(path);
            this.compressTask = subscriber;
            RxFFmpegInvoke.getInstance().runCommandRxJava(userCommands.build()).subscribe(this.compressTask);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to start the command goes through the same onError path as an FFmpeg
            // failure, which hides the loading dialog.
            this.onError(e.getMessage(), path);
        }
    }


    /**
     * initView calls this before resetPlayer, so the prepared listener is in place when the video
     * path is set.
     */
    private void setupListeners() {
        ((VideoView) this.findCachedView(R.id.video_view)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer it) {
                SeekBar seekBar = (SeekBar) findCachedView(R.id.sb_video);
                // The seek bar range is the duration in milliseconds, the same unit as
                // getCurrentPosition, so its progress value is a playback position.
                seekBar.setMax(it.getDuration());
                TextView endTimeView = (TextView) findCachedView(R.id.tv_video_time_end);
                endTimeView.setText(MediaUtil.formatTime(it.getDuration()));
            }
        });
        ((VideoView) this.findCachedView(R.id.video_view)).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer it) {
                ((QMUIAlphaImageButton) findCachedView(R.id.btn_play)).setImageResource(R.mipmap.ic_video_play);
                ((VideoView) findCachedView(R.id.video_view)).seekTo(100);
                SeekBar seekBar = (SeekBar) findCachedView(R.id.sb_video);
                seekBar.setProgress(0);
            }
        });
        ((QMUIAlphaImageButton) this.findCachedView(R.id.btn_play)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoView videoView = (VideoView) findCachedView(R.id.video_view);
                if (videoView.isPlaying()) {
                    ((VideoView) findCachedView(R.id.video_view)).pause();
                    ((QMUIAlphaImageButton) findCachedView(R.id.btn_play)).setImageResource(R.mipmap.ic_video_play);
                } else {
                    ((VideoView) findCachedView(R.id.video_view)).start();
                    ((QMUIAlphaImageButton) VideoCompressActivity.this.findCachedView(R.id.btn_play)).setImageResource(R.mipmap.ic_video_pause);
                    // Starts the ProgressHandler tick loop, which ends by itself once playback
                    // stops.
                    progressHandler.sendTick();
                }

            }
        });
        ((SeekBar) this.findCachedView(R.id.sb_video)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView startTimeView = (TextView) VideoCompressActivity.this.findCachedView(R.id.tv_video_time_start);
                // Fires both for drags and for handler updates, so the start-time label follows
                // playback.
                startTimeView.setText(MediaUtil.formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only on release, to the thumb's final position.
                seeking = false;
                ((VideoView) VideoCompressActivity.this.findCachedView(R.id.video_view)).seekTo(((SeekBar) VideoCompressActivity.this.findCachedView(R.id.sb_video)).getProgress());
            }
        });
        ((RadioGroup) this.findCachedView(R.id.rg_pixel)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unlisted id leaves pixelScale unchanged. The new value takes effect on the
                // next compressVideo.
                switch (checkedId) {
                    case R.id.rb_pixel1:
                        pixelScale = 1.0F;
                        break;
                    case R.id.rb_pixel2:
                        pixelScale = 0.8F;
                        break;
                    case R.id.rb_pixel3:
                        pixelScale = 0.6F;
                        break;
                    case R.id.rb_pixel4:
                        pixelScale = 0.4F;
                        break;
                    default:
                        break;
                }

            }
        });
        ((RadioGroup) this.findCachedView(R.id.rg_quality)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_quality1:
                        qualityScale = 0.9F;
                        break;
                    case R.id.rb_quality2:
                        qualityScale = 0.8F;
                        break;
                    case R.id.rb_quality3:
                        qualityScale = 0.6F;
                        break;
                    case R.id.rb_quality4:
                        qualityScale = 0.4F;
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Pauses any playback, reloads the video from videoPath, rewinds to 100 ms and resets the bar
     * to 0.
     */
    private void resetPlayer() {
        VideoView videoView = (VideoView) this.findCachedView(R.id.video_view);
        if (videoView.isPlaying()) {
            ((VideoView) this.findCachedView(R.id.video_view)).pause();
        }

        ((VideoView) this.findCachedView(R.id.video_view)).setVideoPath(this.videoPath);
        ((VideoView) this.findCachedView(R.id.video_view)).seekTo(100);
        SeekBar seekBar = (SeekBar) this.findCachedView(R.id.sb_video);
        seekBar.setProgress(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_compress;
    }


    @Override
    protected void initView() {
        ((QMUITopBarLayout) this.findCachedView(R.id.topbar_compress)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        ((QMUITopBarLayout) this.findCachedView(R.id.topbar_compress)).setTitle("视频压缩");
        ((QMUITopBarLayout) this.findCachedView(R.id.topbar_compress))
                .addRightTextButton("完成", R.id.qmui_dialog_edit_right_icon)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        compressVideo();
                    }
                });
        String videoPathExtra = this.getIntent().getStringExtra("videoPath");
        // Throws NullPointerException if the screen is launched without the extra, before any
        // listener or player is set up.
        Objects.requireNonNull(videoPathExtra);
        this.videoPath = videoPathExtra;
        this.setupListeners();
        this.resetPlayer();
        this.showBanner((FrameLayout) this.findCachedView(R.id.ad_container), (FrameLayout) this.findCachedView(R.id.ad_container_extra));
    }

    /**
     * Works like SimplePlayer's cache. Lookups that return null are stored but repeated on the
     * next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void cancel() {
        FfmpegLogUtil.logCancel(this);
    }

    @Override
    public void onError(String errorMessage, String outputPath) {
        // The UI work is posted with runOnUiThread, so it runs on the main thread whichever thread
        // the callback arrives on. The output path is not used.
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                hideLoading();
                Toast.makeText(VideoCompressActivity.this, "压缩失败，请更换视频压缩", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProgress(int progress) {
        // Progress is only logged, and the loading text does not change.
        FfmpegLogUtil.logProgress(this, progress);
    }

    @Override
    public void onSuccess(String path) {
        this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The new file is passed to MediaUtil.scanFileToMedia before the screen closes.
                MediaUtil.scanFileToMedia(VideoCompressActivity.this, path);
                hideLoading();
                Toast.makeText(VideoCompressActivity.this, "压缩完成~", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

}
