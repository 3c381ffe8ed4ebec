/*
 * Crops the visible frame of a video to a rectangle picked in a crop overlay, with the aspect
 * ratio chosen from a horizontal list. Once the player is prepared, the overlay is resized to the
 * video's aspect ratio, so overlay pixels map linearly onto video pixels. onPermissionGranted
 * converts the overlay's edge coordinates into video pixel offsets and sizes and passes them to
 * EpEditor as a crop. resumePosition carries the playback position across pause and resume.
 */
package com.syderia.rnine.activty

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.brain.cave.challenge.R
import com.edmodo.cropper.adapter.CropAdapter
import com.syderia.rnine.App
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import com.edmodo.cropper.cropwindow.edge.Edge
import com.edmodo.cropper.model.CropRatio
import com.syderia.rnine.util.FileUtil
import kotlinx.android.synthetic.main.activity_fun_crop.*
import org.jetbrains.anko.startActivity

/**
 * 画面裁剪。
 */
class CropActivity : BaseFunActivity() {
    companion object CropLauncher {
        /**
         * Does nothing when the context is null; the path is passed as the "videoPath" extra.
         */
        fun start(c: Context?, path: String) {
            c?.run {
                startActivity<CropActivity>(
                        "videoPath" to path
                )
            }
        }
    }

    private var resumePosition = 0
    /**
     * Set after the first prepare, so the overlay is resized only once even if the player prepares
     * again.
     */
    private var layoutDone    = false
    private var videoWidth     = 0
    private var videoHeight    = 0
    private var cropLeft       = 0f
    private var cropTop        = 0f
    private var cropWidth      = 0f
    private var cropHeight     = 0f

    override fun getLayoutId() = R.layout.activity_fun_crop

    override fun initView() {
        setupTopBar(tvTitle, "画面裁剪")
        if (!checkVideoPath()) return
        initCropView()
        setupBanner(adContainerTop, adContainerBottom)
    }

    @SuppressLint("SetTextI18n")
    private fun initCropView() {
        video_view.setOnPreparedListener { mp ->
            if (!video_view.isPlaying) {
                // Each prepare resumes playback from the saved position.
                video_view.seekTo(resumePosition)
                video_view.start()
            }
            if (layoutDone) return@setOnPreparedListener
            videoWidth = mp.videoWidth
            videoHeight = mp.videoHeight
            // 按视频宽高比缩放裁剪框，使其完整放入原有区域
            crop_view.layoutParams.apply {
                // A 1920x1080 video (scale about 1.78) in a 1000x1000 overlay is the wider of the
                // two, so the overlay becomes 1000 wide and 562 high.
                val videoScale = videoWidth.toFloat() / videoHeight
                val cropScale = crop_view.width.toFloat() / crop_view.height
                if (videoScale > cropScale) {
                    width = crop_view.width
                    height = (width / videoScale).toInt()
                } else {
                    height = crop_view.height
                    width = (videoScale * height).toInt()
                }
                crop_view.layoutParams = this
                // A blank bitmap of the new size gives the crop view an image with the video's
                // shape to frame.
                crop_view.setImageBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))
            }
            layoutDone = true
        }
        playVideo(video_view, videoPath)

        // 裁剪比例选择列表
        recycler_crop.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_crop.adapter = CropAdapter().apply {
            setNormalColor(Color.GRAY)
            setSelectedColor(ContextCompat.getColor(this@CropActivity, R.color.colorPrimary))
            setOnItemSelectedListener(object : CropAdapter.OnItemSelectedListener {
                override fun onItemSelected(model: CropRatio) {
                    // An unfixed ratio lets the crop window be dragged freely; a fixed ratio also
                    // sets the window's ratio.
                    crop_view.setFixedAspectRatio(model.isFixed())
                    if (model.isFixed()) {
                        crop_view.setAspectRatio(model.getRatioX(), model.getRatioY())
                    }
                }
            })
        }
    }

    override fun onPermissionGranted() {
        if (video_view.isPlaying) video_view.pause()
        showLoading("")
        // Edge coordinates are in overlay pixels and are scaled by video size over overlay size;
        // with a 1920-wide video, a 1000-wide overlay and edges at 250 and 750, cropLeft is 480
        // and cropWidth is 960.
        cropLeft = videoWidth * Edge.LEFT.getCoordinate() / crop_view.width
        cropTop = videoHeight * Edge.TOP.getCoordinate() / crop_view.height
        cropWidth = videoWidth * Edge.RIGHT.getCoordinate() / crop_view.width - cropLeft
        cropHeight = videoHeight * Edge.BOTTOM.getCoordinate() / crop_view.height - cropTop

        val savePath = "${App.getInstance().moviesPath}/video_${FileUtil.generateFileName()}.${FileUtil.videoExtension(videoPath)}"
        val epVideo = EpVideo(videoPath).apply {
            // crop takes the width and height first, then the left and top offsets.
            crop(cropWidth, cropHeight, cropLeft, cropTop)
        }
        EpEditor.exec(epVideo, EpEditor.OutputOption(savePath), createProcessCallback(savePath))
    }

    override fun onPause() {
        if (video_view.isPlaying) {
            // Saved before pausing, because this is the position that onResume and the prepared
            // listener seek back to.
            resumePosition = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!video_view.isPlaying) {
            video_view.seekTo(resumePosition)
            video_view.start()
        }
    }
}
