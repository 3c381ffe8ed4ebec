/*
 * Trims a video to a time range chosen on a range seek bar while a VideoView previews it. When the
 * video is prepared, the slider is set to the full duration in milliseconds. Slider callbacks
 * store the chosen bounds in seconds in startTime and endTime, and the title bar's complete button
 * checks them before requesting a save. doClip pauses playback and hands EpEditor an EpVideo
 * clipped to that range. PlaybackHandler keeps the time label and the play button icon in step
 * with the player while it runs.
 */
package com.syderia.rnine.activty

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import com.brain.cave.challenge.R
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.syderia.rnine.App
import com.syderia.rnine.base.BaseVideoActivity
import com.syderia.rnine.util.FileUtil
import com.syderia.rnine.util.MediaUtil
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import kotlinx.android.synthetic.main.activity_clipping_time.*

/**
 * 视频时长裁剪。
 */
class ClippingTimeActivity : BaseVideoActivity() {
    // Clip bounds in seconds, taken from the slider's millisecond values divided by 1000; both
    // stay 0 until the slider reports a range.
    private var startTime = 0f
    private var endTime = 0f
    /** 周期性刷新 VideoView 播放进度的 Handler。 */
    private val playbackHandler = PlaybackHandler()
    /** 视频总时长的字符串，在首次准备完成时算好。 */
    private var durationText = "00:00"
    /** 当前播放位置，onResume 时用于 seekTo。 */
    private var positionMs = 0

    /**
     * 每 50 毫秒刷新一次播放进度。
     */
    private inner class PlaybackHandler : Handler(Looper.getMainLooper()) {
        /**
         * Runs tick again after each refresh, and tick sends message 0, so handleMessage and this
         * runnable form a loop that repeats every 50 ms.
         */
        private val tickRunnable = Runnable { tick() }

        fun tick() {
            sendEmptyMessage(0)
        }

        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The loop stops once playback is paused or has ended and leaves the play icon
            // showing; a new tick call is needed to start it again.
            if (video_view.isPlaying) {
                btnPlay.setImageResource(R.mipmap.ic_video_pause)
                // Stored so that onResume can seek back to the last position seen during playback.
                positionMs = video_view.currentPosition
                tv_time.text = "${MediaUtil.formatTime(positionMs.toLong())}/${durationText}"
                postDelayed(tickRunnable, 50)
            } else {
                btnPlay.setImageResource(R.mipmap.ic_video_play)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_clipping_time

    @SuppressLint("SetTextI18n")
    private fun initVideoPlayer() {
        // 只在第一次准备完成时初始化时长和滑块
        var flag = false
        video_view.setVideoPath(videoPath)
        video_view.setOnPreparedListener {
            if (!flag) {
                flag = true
                durationText = MediaUtil.formatTime(it.duration.toLong())
                tv_time.text = "00:00/${durationText}"
                tv_clipping_time.text = "预估裁剪后时长：${durationText}"
                // The range and the progress are in the player's milliseconds, and the step of
                // 1000 moves the slider in whole seconds.
                sb_range_time.setRange(0f, it.duration.toFloat(), 1000f)
                sb_range_time.setProgress(0f, it.duration.toFloat())

                video_view.start()
                playbackHandler.tick()
            }
        }

        // Loops the preview by seeking to zero and starting again when it ends.
        video_view.setOnCompletionListener { mp ->
            video_view.seekTo(0)
            video_view.start()
        }

        btnPlay.setOnClickListener {
            if (video_view.isPlaying) {
                video_view.pause()
            } else {
                video_view.start()
                // Restarts the progress loop, which stopped when playback paused.
                playbackHandler.tick()
            }
        }
    }

    override fun initView() {
        if (!checkVideoPath()) {
            return
        }
        tvTitle.setTitle("视频时长裁剪").setTextColor(Color.WHITE)
        tvTitle.addLeftBackImageButton().setOnClickListener { finish() }
        tvTitle.addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_text)
            .also { completeBtn ->
                completeBtn.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }.setOnClickListener {
                // If both bounds are still zero, the slider never reported a range, and this is
                // treated as an error.
                if (startTime != 0f || endTime != 0f) {
                    if (startTime != 0f) {
                        requestSave()
                    } else if (endTime != (video_view.duration / 1000f)) {
                        requestSave()
                    } else {
                        showTip(tvTitle, "没有裁剪，无需保存！")
                    }
                } else {
                    showTip(tvTitle, "裁剪错误！")
                }
            }

        initVideoPlayer()
        initRangeSeekBar()
        setupBanner(adContainerTop, adContainerBottom)
    }

    override fun onAfterLayout() {
        super.onAfterLayout()
        tvTitle.post {
            performSave()
        }
    }

    /** 滑块变化时更新指示文字、裁剪区间和预估时长。 */
    private fun initRangeSeekBar() {
        sb_range_time.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                sb_range_time.leftSeekBar.setIndicatorText(MediaUtil.formatTime(leftValue.toLong()))
                sb_range_time.rightSeekBar.setIndicatorText(MediaUtil.formatTime(rightValue.toLong()))
                // Converts milliseconds to seconds; a left value of 2000 and a right value of 7000
                // give startTime 2 and endTime 7.
                startTime = leftValue / 1000
                endTime = rightValue / 1000
                tv_clipping_time.text = MediaUtil.appendRemainingTime("预估裁剪后时长：", rightValue.toLong(), leftValue.toLong())
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Pausing through the button sends this pause down the same path as a user tap, so the
        // icon and the progress loop stay consistent.
        if (video_view.isPlaying) {
            btnPlay.performClick()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        if (!video_view.isPlaying) {
            // Only moves the playback position; playback is not started again here.
            video_view.seekTo(positionMs)
        }
    }

    override fun doClip() {
        if (video_view.isPlaying) {
            btnPlay.performClick()
        }
        showLoading("正在裁剪...")

        // The output keeps the source file's extension, e.g. ".mp4", or is mp4 when its name has none.
        val savePath = "${App.getInstance().moviesPath}/video_${FileUtil.generateFileName()}.${FileUtil.videoExtension(videoPath)}"
        val epVideo = EpVideo(videoPath).apply {
            // Takes a start and a duration in seconds, so the range 2 to 7 becomes clip(2, 5).
            clip(startTime, endTime - startTime)
        }
        // The callback built for savePath handles the result of the export.
        EpEditor.exec(epVideo, EpEditor.OutputOption(savePath), createProcessCallback(savePath))
    }
}
