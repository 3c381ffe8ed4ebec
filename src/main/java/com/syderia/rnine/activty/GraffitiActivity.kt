/*
 * Plays a video under a drawing surface and, on save, burns the user's drawing into a new video
 * file. When the player is first prepared, the drawing view is shrunk to the video's aspect ratio
 * and the video's pixel size is recorded. The color list, eraser toggle and width slider then set
 * the drawing view's color, mode and stroke widths. On save, the drawing is scaled up to the
 * video's resolution, written to the cache as an image, and overlaid onto the source with an
 * EpEditor filter command. The playback position is kept across pause and resume and restored on
 * every prepare.
 */
package com.syderia.rnine.activty

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.brain.cave.challenge.R
import com.syderia.rnine.App
import com.syderia.rnine.adapter.GraffitiColorAdapter
import com.syderia.rnine.util.FileUtil
import com.syderia.rnine.util.ImageUtil

import Jni.VideoUitls
import VideoHandle.EpEditor

import kotlinx.android.synthetic.main.activity_fun_graffiti.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class GraffitiActivity : BaseFunActivity() {

    /**
     * Guards the one-time fit below; once the view has been shrunk, fitting again would start from
     * the already-shrunk size.
     */
    private var sizeInitialized = false
    /**
     * Playback position in milliseconds, stored only when paused while playing.
     */
    private var savedPosition = 0
    /**
     * Video size in pixels, zero until the first prepare; the save step scales the drawing to it.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_graffiti
    }

    override fun initView() {
        setupTopBar(topbar, "添加涂鸦")

        if (!checkVideoPath()) return

        initVideoView()

        setupBanner(fl_banner, fl_banner_filler)
    }

    private fun initVideoView() {
        // This listener can fire again after the activity comes back, so every call resumes from
        // savedPosition.
        video_view.setOnPreparedListener { mediaPlayer ->
            if (!video_view.isPlaying) {
                video_view.seekTo(savedPosition)
                video_view.start()
            }
            if (sizeInitialized) return@setOnPreparedListener
            videoWidth = mediaPlayer.videoWidth
            videoHeight = mediaPlayer.videoHeight
            // Fit the drawing area to the video's aspect ratio inside the available space
            val layoutParams = graffiti_view.layoutParams
            val ratio = videoWidth.toFloat() / videoHeight
            // Wider than the view fills the width, otherwise the height; e.g. a 1920x1080 video
            // (ratio 1.78) in a 1080x1500 view gives 1080x607.
            if (ratio > graffiti_view.width.toFloat() / graffiti_view.height) {
                layoutParams.width = graffiti_view.width
                layoutParams.height = (graffiti_view.width / ratio).toInt()
            } else {
                layoutParams.width = (ratio * graffiti_view.height).toInt()
                layoutParams.height = graffiti_view.height
            }
            graffiti_view.layoutParams = layoutParams
            graffiti_view.setSize(layoutParams.width, layoutParams.height)
            sizeInitialized = true
        }
        playVideo(video_view, videoPath)
        initControls()
    }

    private fun initControls() {
        val colorAdapter = GraffitiColorAdapter()
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (!colorAdapter.setSelectedPosition(position)) return@setOnItemClickListener
            graffiti_view.setColor(colorAdapter.getItem(position)!!)
        }
        recycler_graffiti.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_graffiti.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_graffiti.adapter = colorAdapter

        ib_graffiti_rubber.setOnClickListener {
            ib_graffiti_rubber.isSelected = !ib_graffiti_rubber.isSelected
            graffiti_view.setEraser(ib_graffiti_rubber.isSelected)
            // The slider shows the width of whichever tool is now active, eraser or pen, less the label's offset of 5.
            seek_bar_graffiti.progress = if (ib_graffiti_rubber.isSelected) {
                ib_graffiti_rubber.setImageResource(R.mipmap.ic_graffiti_rubber_select)
                graffiti_view.getEraserWidth().toInt() - 5
            } else {
                ib_graffiti_rubber.setImageResource(R.mipmap.ic_graffiti_rubber)
                graffiti_view.getGraffitiWidth().toInt() - 5
            }
        }

        seek_bar_graffiti.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label adds the offset of 5 back, so progress 0 reads as width 5.
                tv_graffiti_size.text = "粗细：${progress + 5}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // The width is applied only when the finger lifts, and to whichever tool is active at
            // that moment.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (graffiti_view.isEraser()) {
                    graffiti_view.setEraserWidth(seek_bar_graffiti.progress + 5f)
                } else {
                    graffiti_view.setGraffitiWidth(seek_bar_graffiti.progress + 5f)
                }
            }
        })
    }

    override fun onPermissionGranted() {
        // Saving is skipped when nothing has been drawn.
        if (!graffiti_view.isDrawn) {
            showTip(topbar, "未添加涂鸦，无需保存")
            return
        }
        if (video_view.isPlaying) {
            video_view.pause()
        }
        showLoading("")

        // Scaling and writing the bitmap run off the UI thread; only the EpEditor call is posted
        // back to it.
        thread {
            val paintBit = graffiti_view.getPaintBit()
            // Scale the drawing up to the video's resolution before overlaying it
            val matrix = Matrix()
            // E.g. a 1080x607 drawing and a 1920x1080 video scale both axes by about 1.78, so the
            // image matches the frame size.
            matrix.postScale(videoWidth * 1f / paintBit.width, videoHeight * 1f / paintBit.height)
            val bitmap = Bitmap.createBitmap(
                paintBit, 0, 0, paintBit.width,
                paintBit.height, matrix, true
            )
            val overlayPath = ImageUtil.saveBitmap(this@GraffitiActivity, bitmap, App.getInstance().cacheTempPath)

            val outputPath = "${App.getInstance().moviesPath}/video_${FileUtil.generateFileName()}.mp4"
            // The overlay filter lays the second input, the drawing, over the first, the video.
            val code = "-i $videoPath -i $overlayPath -filter_complex overlay $outputPath"
            runOnUiThread { EpEditor.execCmd(code, VideoUitls.getDuration(videoPath), createProcessCallback(outputPath)) }
        }
    }

    /**
     * The position is stored only if the video was playing; otherwise the earlier saved value
     * stays.
     */
    override fun onPause() {
        if (video_view.isPlaying) {
            savedPosition = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!video_view.isPlaying) {
            video_view.seekTo(savedPosition)
            video_view.start()
        }
    }

    companion object {

        fun start(context: Context, videoPath: String) {
            // The video path travels as the "videoPath" extra.
            context.startActivity<GraffitiActivity>("videoPath" to videoPath)
        }
    }
}
