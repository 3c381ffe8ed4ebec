/*
 * Lets the user mark a rectangle on a playing video and writes a new video with that area blurred
 * out by the delogo filter. When the player is first prepared, the crop view is fitted to the
 * video's aspect ratio and given a blank bitmap of that size, so the crop window moves over
 * exactly the video's area. On save, the crop window's edge coordinates are converted from view
 * units to video pixels and passed into an EpEditor command. A hint dialog is shown on open, and
 * the playback position is kept across pause and resume.
 */
package com.syderia.rnine.activty

import Jni.VideoUitls

import android.graphics.Bitmap

import com.brain.cave.challenge.R
import com.edmodo.cropper.cropwindow.edge.Edge
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.syderia.rnine.App
import com.syderia.rnine.util.FileUtil

import VideoHandle.EpEditor

import kotlinx.android.synthetic.main.activity_fun_relogo.*

class RelogoActivity : BaseFunActivity() {

    // Crop rectangle in video pixels, filled in only when saving.
    private var cropWidth: Float = 0f
    private var cropHeight: Float = 0f
    private var cropX: Float = 0f
    private var cropY: Float = 0f
    private var sizeInitialized = false
    private var savedPosition = 0
    private var videoWidth = 0
    private var videoHeight = 0


    override fun getLayoutId(): Int {
        return R.layout.activity_fun_relogo
    }

    override fun initView() {

        setupTopBar(topbar, "视频去水印")

        if (!checkVideoPath()) return

        initVideoView()

        showBanner(fl_banner, fl_banner_filler)

        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("拖动框到需要去除水印的区域，保存即可！")
            .addAction("确定", DismissListener)
            .show()
    }

    private fun initVideoView() {
        video_view.setOnPreparedListener { mediaPlayer ->
            if (!video_view.isPlaying) {
                video_view.seekTo(savedPosition)
                video_view.start()
            }
            // Fitting runs once; later prepares only resume playback.
            if (sizeInitialized) return@setOnPreparedListener
            videoWidth = mediaPlayer.videoWidth
            videoHeight = mediaPlayer.videoHeight
            // Fit the crop area to the video's aspect ratio inside the available space
            val layoutParams = crop_view.layoutParams
            val ratio = videoWidth.toFloat() / videoHeight
            if (ratio > crop_view.width.toFloat() / crop_view.height) {
                layoutParams.width = crop_view.width
                layoutParams.height = (crop_view.width / ratio).toInt()
            } else {
                layoutParams.width = (ratio * crop_view.height).toInt()
                layoutParams.height = crop_view.height
            }
            crop_view.layoutParams = layoutParams
            // A new ARGB_8888 bitmap starts transparent, so it sets the crop view's image bounds
            // without hiding the video underneath.
            val bitmap = Bitmap.createBitmap(
                layoutParams.width, layoutParams.height,
                Bitmap.Config.ARGB_8888
            )
            crop_view.setImageBitmap(bitmap)
            sizeInitialized = true
        }
        playVideo(video_view, videoPath)
    }

    override fun onPermissionGranted() {
        if (video_view.isPlaying) {
            video_view.pause()
        }
        showLoading("")
        // Map the crop window edges from view coordinates to video pixels
        cropX = Edge.LEFT.getCoordinate() * videoWidth / crop_view.width
        cropY = Edge.TOP.getCoordinate() * videoHeight / crop_view.height
        cropWidth = Edge.RIGHT.getCoordinate() * videoWidth / crop_view.width - cropX
        cropHeight = Edge.BOTTOM.getCoordinate() * videoHeight / crop_view.height - cropY
        // The output keeps the source file's extension, or is mp4 when its name has none.
        val outputPath = "${App.getInstance().moviesPath}/video_${FileUtil.generateFileName()}.${FileUtil.videoExtension(videoPath)}"
        val code =
            "-i $videoPath -filter_complex delogo=x=$cropX:y=$cropY:w=$cropWidth:h=$cropHeight:show=0 $outputPath"
        // Unlike the graffiti save, the command is issued directly on the calling thread.
        EpEditor.execCmd(code, VideoUitls.getDuration(videoPath), createProcessCallback(outputPath))
    }

    override fun onPause() {
        // The position is stored only if the video was playing.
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
}
