/*
 * Plays the selected video through a GlVideoView with a looping MediaPlayer, and lets the user
 * pick a filter from a horizontal list that is applied to the live preview. When the user saves,
 * Mp4Composer renders the chosen filter into a new mp4 under the app's movies path. The shared
 * FilterParams object is filled in stages: srcPath in initView, resolution when the player is
 * prepared, filter on each list selection, and destPath just before rendering. ProgressHandler
 * polls the player on the main looper to keep the time label and play icon in step. The player is
 * prepared only after the GL view supplies its SurfaceTexture, and onDestroy cancels any render,
 * clears pending ticks and releases the player.
 */
package com.syderia.rnine.activty

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.brain.cave.challenge.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.marvhong.videoeffect.FilterParams
import com.marvhong.videoeffect.GlVideoView
import com.marvhong.videoeffect.IVideoSurface
import com.marvhong.videoeffect.Resolution
import com.marvhong.videoeffect.composer.Mp4Composer
import com.marvhong.videoeffect.filter.FilterFactory
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.syderia.rnine.App
import com.syderia.rnine.R.id.*
import com.syderia.rnine.adapter.FilterAdapter
import com.syderia.rnine.base.BaseVideoActivity
import com.syderia.rnine.entity.FilterModel
import com.syderia.rnine.util.FileUtil
import com.syderia.rnine.util.MediaUtil

class FilterActivity : BaseVideoActivity() {
    /**
     * Last playback position in milliseconds, refreshed on each progress tick while playing;
     * onResume seeks back to it.
     */
    private var currentPosition = 0
    private val player = MediaPlayer()
    private lateinit var adapter: FilterAdapter
    private val progressHandler = ProgressHandler()
    /**
     * Formatted duration used as the suffix of the time label; it stays "00:00" until onPrepared
     * replaces it.
     */
    private var durationText = "00:00"
    /**
     * Settings handed to Mp4Composer in doClip; each field is set at a different point in the
     * screen's life.
     */
    private val filterParams = FilterParams()

    private var filterTask: Mp4Composer? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_filter
    }

    override fun initView() {
        // A failed path check returns before the adapter or player is set up.
        if (!checkVideoPath()) {
            return
        }
        findViewById<QMUITopBarLayout>(top_bar_filter).setTitle("视频滤镜")
            .setTextColor(Color.WHITE)
        findViewById<QMUITopBarLayout>(top_bar_filter).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val imageButton = findViewById<QMUITopBarLayout>(top_bar_filter)
            .addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_text)
        imageButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageButton.setOnClickListener {
            // Position 0 counts as no filter, so saving shows a tip instead of rendering.
            if (adapter.selectedPosition == 0) {
                showTip(findViewById<QMUITopBarLayout>(top_bar_filter), "未选择滤镜，无需保存")
            } else {
                requestSave()
            }
        }
        //初始化参数
        filterParams.srcPath = videoPath
        // The player needs an output surface, so preparation waits until the GL view reports its
        // SurfaceTexture.
        findViewById<GlVideoView>(video_view).init(object : IVideoSurface {
            override fun onCreated(surfaceTexture: SurfaceTexture) {
                prepareVideo(surfaceTexture)
            }
        })
        setupFilterList()
        showBanner(findViewById<FrameLayout>(FLAD), findViewById<FrameLayout>(adFrameTop))
    }

    override fun onAfterLayout() {
        super.onAfterLayout()
        // Posting to the top bar defers performSave until after the next layout pass.
        findViewById<QMUITopBarLayout>(top_bar_filter).post { performSave() }
    }

    private fun setupFilterList() {
        adapter = FilterAdapter(FilterModel.getVideoModel())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The filter and preview are rebuilt only when setSelectedPosition returns true; a
                // false result leaves the current filter in place.
                if (adapter.setSelectedPosition(position)) {
                    val model = adapter.getItem(position)
                    filterParams.filter = FilterFactory.createFilter(model.type)
                    findViewById<GlVideoView>(video_view)
                        .setFilter(filterParams.filter)
                }
            }
        })
        findViewById<RecyclerView>(recycler_filter).layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        findViewById<RecyclerView>(recycler_filter).adapter = adapter
        // 防止item 刷新闪烁
        (findViewById<RecyclerView>(recycler_filter).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
    }

    /**
     * Polling loop on the main looper, so handleMessage can touch views. tick sends message 0;
     * while playing, handleMessage updates the label and posts tickRunnable 50 ms later, which
     * calls tick again. Once the player stops, no further tick is posted, the icon switches to
     * play, and the loop ends until something calls tick again.
     */
    private inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        // 加入定时执行循环，否则不会重复发消息
        private val tickRunnable = Runnable { tick() }

        //专门加入消息循环事件调用的方法
        fun tick() {
            //发送一个空消息到消息队列
            sendEmptyMessage(0)
        }

        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (player.isPlaying) {
                findViewById<QMUIAlphaImageButton>(qib_play).setImageResource(R.mipmap.ic_video_pause)
                //更新进度
                currentPosition = player.currentPosition
                findViewById<TextView>(tv_time)
                    .text = "${MediaUtil.formatTime(currentPosition.toLong())}/$durationText"
                //每隔50毫秒发送一个空消息给handler
                postDelayed(tickRunnable, 50)
            } else {
                findViewById<QMUIAlphaImageButton>(qib_play).setImageResource(R.mipmap.ic_video_play)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun prepareVideo(surfaceTexture: SurfaceTexture) {
        try {
            // setDataSource and prepareAsync can throw; the catch only prints the trace, and the
            // play button listener below is still attached.
            player.setDataSource(videoPath)
            val surface = Surface(surfaceTexture)
            player.setSurface(surface)
            surface.release()
            player.setLooping(true)
            player.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                // This flag makes the one-time setup run only on the first onPrepared call to this
                // listener.
                private var prepared = false
                override fun onPrepared(player: MediaPlayer) {
                    if (!prepared) {
                        prepared = true
                        durationText = MediaUtil.formatTime(player.duration.toLong())
                        findViewById<TextView>(tv_time).text = "00:00/$durationText"
                        this@FilterActivity.player.start()
                        //启动进度handler
                        progressHandler.tick()
                        /**
                         * 保存的信息
                         */
                        filterParams.resolution =  Resolution(player.videoWidth, player.videoHeight)
                        //根据视频尺寸调节预览视图显示的尺寸
                        val params = findViewById<GlVideoView>(video_view).layoutParams
                        // Fits the view to the video's aspect ratio. For a 1920x1080 video in a
                        // 1080x1500 view, videoWH ≈ 1.778 > viewWH 0.72, so width stays 1080 and
                        // height becomes 1080/1.778 ≈ 607. For a 720x1280 video (0.5625), height
                        // stays 1500 and width becomes 1500*0.5625 ≈ 843.
                        val videoWH = player.videoWidth * 1.0f / player.videoHeight
                        val viewWH = findViewById<GlVideoView>(video_view).width * 1.0f / findViewById<GlVideoView>(
                            video_view).height
                        if (videoWH > viewWH) {
                            params.width = findViewById<GlVideoView>(video_view).width
                            params.height =
                                (findViewById<GlVideoView>(video_view).width / videoWH).toInt()
                        } else {
                            params.width =
                                (findViewById<GlVideoView>(video_view).height * videoWH).toInt()
                            params.height = findViewById<GlVideoView>(video_view).height
                        }
                        findViewById<GlVideoView>(video_view)
                            .layoutParams = params
                    }
                }
            })
            player.setLooping(true)
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //指定视频播放、暂停按钮的处理事件
        findViewById<QMUIAlphaImageButton>(qib_play).setOnClickListener {
            // Pausing needs no handler call, because the next tick sees the player stopped and
            // sets the play icon. Starting must call tick, because the loop ended when playback
            // stopped.
            if (player.isPlaying) {
                player.pause()
            } else {
                player.start()
                //重启一次进度条循环消息
                progressHandler.tick()
            }
        }
    }

    /**
     * Pauses by clicking the play button so the same toggle path runs, then renders to a new file.
     */
    override fun doClip() {
        //暂停播放视频
        if (player.isPlaying) {
            findViewById<QMUIAlphaImageButton>(qib_play).performClick()
        }
        showLoading("正在处理...")
        // The destination file name is built from the movies path plus a generated name with an
        // .mp4 extension.
        filterParams.destPath = App.getInstance().getMoviesPath() + "/video_" + FileUtil.generateFileName() + ".mp4"
        val filterRender = Mp4Composer(filterParams)
        filterRender.listener(object : Mp4Composer.Listener {
            // Composer callbacks switch to the UI thread with runOnUiThread before touching views.
            // On failure, the file at destPath is deleted and an error tip is shown.
            override fun onFailed(exception: Exception) {
                println("doFilter---onFailed()")
                runOnUiThread {
                    hideLoading()
                    FileUtil.deleteFile(filterParams.destPath)
                    showErrorTip(findViewById<QMUITopBarLayout>(top_bar_filter),
                        "渲染滤镜失败，视频有误或格式不支持！")
                }
            }

            override fun onProgress(progress: Double) {
                println("doFilter---onProgress: $progress")
            }

            // On success, the file is scanned into the media library so the gallery lists it, a
            // toast confirms the save, and the screen closes.
            override fun onCompleted() {
                println("doFilter---onCompleted")
                runOnUiThread {
                    hideLoading()
                    //把处理完的视频文件添加都系统媒体资料库
                    MediaUtil.scanFileToMedia(context, filterParams.destPath)
                    Toast.makeText(this@FilterActivity, "保存成功！可在系统相册查看~",
                        Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
        filterRender.start()
        // The task is kept so onDestroy can cancel it while rendering may still be running.
        filterTask = filterRender
    }

    override fun onDestroy() {
        // Cancels the render first, then drops pending ticks so handleMessage cannot query the
        // player after the player is released.
        filterTask?.cancel()
        progressHandler.removeCallbacksAndMessages(null)
        player.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pausing through the button leaves the handler to switch the icon on its next tick.
        if (player.isPlaying) {
            findViewById<QMUIAlphaImageButton>(qib_play).performClick()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Playback does not restart here; the player only seeks to the last position recorded by a
        // tick, which can trail the true pause point by up to about 50 ms.
        if (!player.isPlaying) {
            //回到此页面时，播放器回到上次暂停的位置
            player.seekTo(currentPosition)
        }
    }
}
