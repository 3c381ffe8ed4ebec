/*
 * Lets the user place image and text watermark stickers over a playing video and burn them into a
 * new video file. Setup wires three pickers (typeface, color, image stickers) plus an opacity seek
 * bar and a tab switch. Whenever a text sticker is selected, those pickers sync to its style, and
 * picker changes are written back onto it. Export freezes the sticker view, renders it to a bitmap
 * scaled to the video's pixel size, and runs an FFmpeg overlay of that bitmap onto the source
 * video. The sticker view's lock is released only on the error dialog's button, since success
 * finishes the activity.
 */
package com.syderia.rnine.activty

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.marvhong.videoeffect.stickers.StickerView
import com.marvhong.videoeffect.stickers.FontItem
import com.marvhong.videoeffect.stickers.Sticker
import com.marvhong.videoeffect.stickers.StickerUtils
import com.marvhong.videoeffect.stickers.TextInputDialog
import com.marvhong.videoeffect.stickers.TextSticker
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.result.contract.MediaPickerContract
import com.syderia.rnine.App
import com.syderia.rnine.R
import com.syderia.rnine.adapter.StickerImgAdapter
import com.syderia.rnine.adapter.WatermarkColorAdapter
import com.syderia.rnine.adapter.WatermarkTypefaceAdapter
import com.syderia.rnine.decoration.GridSpaceItemDecoration
import com.syderia.rnine.entity.StickerData
import com.syderia.rnine.util.FileUtil
import com.syderia.rnine.util.ImageUtil
import com.syderia.rnine.util.MediaUtil
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import kotlin.concurrent.thread

/**
 * The three lateinit adapters are assigned inside initView's setup calls, and every listener that
 * reads them runs only after initView has returned, so they are always initialized when read.
 */
class WatermarkActivity : BaseFunctionActivity() {

    private lateinit var mWatermarkAdapter: StickerImgAdapter
    private lateinit var mTypefaceAdapter: WatermarkTypefaceAdapter
    private lateinit var mColorAdapter: WatermarkColorAdapter

    override fun getLayoutId(): Int {
        return com.brain.cave.challenge.R.layout.activity_fun_watermark
    }

    /**
     * setupStickerListeners can run before the adapters exist because its callbacks only touch the
     * adapters when the user later interacts.
     */
    override fun initView() {
        super.initView()
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("视频水印")

        initVideoContainers(findViewById(R.id.stickerSeat), findViewById(R.id.niceVideolayout))

        setupStickerListeners()
        setupTypefaceRecycler()
        setupColorRecycler()
        setupWatermarkRecycler()
    }

    /**
     * Builds 21 colors: white at position 0, black at 1, then the 19 parsed hex values. Text
     * stickers store their color as a plain Int, and onCheckSticker finds it again by value in
     * this list.
     */
    private fun buildColorList(): ArrayList<Int> {
        val colors = ArrayList<Int>()
        colors.add(Color.WHITE)
        colors.add(Color.BLACK)
        val hexColors = arrayOf(
            "#f44336", "#e91e63", "#9c27b0", "#673ab7",
            "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4",
            "#009688", "#4caf50", "#8bc34a", "#cddc39",
            "#ffeb3b", "#ffc107", "#ff9800", "#ff5722",
            "#795548", "#9e9e9e", "#607d8b"
        )
        for (hex in hexColors) {
            colors.add(Color.parseColor(hex))
        }
        return colors
    }

    private fun setupTypefaceRecycler() {
        mTypefaceAdapter = WatermarkTypefaceAdapter()
        mTypefaceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The sticker is restyled only when setSelectedPosition reports a change, so
                // tapping the already-selected entry does nothing.
                if (mTypefaceAdapter.setSelectedPosition(position)) {
                    applyStickerStyle()
                }
            }
        })
        val recyclerViewTypeface = findViewById<RecyclerView>(R.id.recycler_typeface)
        recyclerViewTypeface.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (recyclerViewTypeface.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerViewTypeface.adapter = mTypefaceAdapter
        loadTypefaces()
    }

    private fun loadTypefaces() {
        val typefaceList = ArrayList<FontItem>()
        // The four built-in entries are added first, so they keep positions 0 to 3 no matter how
        // many asset fonts follow.
        typefaceList.add(StickerUtils.getDefaultFont())
        typefaceList.add(FontItem("Serif", Typeface.SERIF))
        typefaceList.add(FontItem("Sans-Serif", Typeface.SANS_SERIF))
        typefaceList.add(FontItem("Monospace", Typeface.MONOSPACE))

        // Bundled fonts are read from assets off the main thread
        thread {
            val assetFiles = assets.list("typeface")
            if (assetFiles != null) {
                for (fileName in assetFiles) {
                    // A file named "Foo.ttf" shows as "Foo"; every file in the folder is loaded as
                    // a typeface whatever its extension.
                    val displayName = fileName.replace(".ttf", "")
                    val typeface = Typeface.createFromAsset(assets, "typeface/$fileName")
                    typefaceList.add(FontItem(displayName, typeface))
                }
            }

            // The list is only handed to the adapter after the worker has finished adding to it,
            // so the UI thread never sees it half built.
            runOnUiThread {
                mTypefaceAdapter.setList(typefaceList)
            }
        }
    }

    private fun setupColorRecycler() {
        mColorAdapter = WatermarkColorAdapter()
        mColorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (mColorAdapter.setSelectedPosition(position)) {
                    applyStickerStyle()
                }
            }
        })
        val recyclerViewColor = findViewById<RecyclerView>(R.id.recycler_color)
        recyclerViewColor.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (recyclerViewColor.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerViewColor.adapter = mColorAdapter
        // The color list is built synchronously, so unlike the typefaces it is present as soon as
        // the recycler is shown.
        mColorAdapter.setNewInstance(buildColorList())
    }

    private fun setupWatermarkRecycler() {
        // On a successful pick, the first chosen image is decoded on a worker thread behind a
        // loading indicator, then added as a drawable sticker back on the UI thread.
        val loadMediaLauncher = registerForActivityResult(MediaPickerContract()) { result ->
            if(result.isSuccess()){
                showLoading("")
                thread {
                    val bitmap = ImageUtil.getBitmap(result.getFirstPath())
                    val drawable = BitmapDrawable(resources, bitmap)
                    runOnUiThread {
                        hideLoading()
                        StickerUtils.addDrawableSticker(findViewById<StickerView>(R.id.sticker_view), drawable)
                    }
                }
            }
        }

        val sticks = StickerData.sticks
        // The adapter receives its own copy of StickerData.sticks made by toList(), so later
        // changes to the source collection do not reach the grid.
        mWatermarkAdapter = StickerImgAdapter(sticks.toList())
        mWatermarkAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A tap adds the tapped item as a new image sticker; repeated taps add more
                // stickers rather than replacing the first.
                StickerUtils.addImageSticker(
                    findViewById<StickerView>(R.id.sticker_view),
                    mWatermarkAdapter.getItem(position)
                )
            }
        })
        val recyclerViewWatermark = findViewById<RecyclerView>(R.id.recycler_watermark)
        // Five columns with 14 dp spacing; the column count given to the decoration has to match
        // the layout manager's span count.
        recyclerViewWatermark.layoutManager = GridLayoutManager(activity, 5)
        recyclerViewWatermark.addItemDecoration(GridSpaceItemDecoration(5, QMUIDisplayHelper.dp2px(activity, 14), QMUIDisplayHelper.dp2px(activity, 14)))
        (recyclerViewWatermark.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerViewWatermark.adapter = mWatermarkAdapter
    }

    private fun setupStickerListeners() {
        // Syncs the pickers to the newly selected text sticker. setSelectedPosition's result is
        // ignored here, so this sync does not call applyStickerStyle and cannot feed the values
        // straight back onto the sticker.
        findViewById<StickerView>(R.id.sticker_view).setOnCheckStickerListener(object : StickerView.OnCheckStickerListener {
            override fun onCheckSticker(sticker: Sticker?) {
                if (sticker is TextSticker) {
                    mTypefaceAdapter.setSelectedPosition(mTypefaceAdapter.getItemPosition(sticker.getFontItem()))
                    mColorAdapter.setSelectedPosition(mColorAdapter.getItemPosition(sticker.getTextColor()))
                    val seekBar = findViewById<SeekBar>(R.id.sb_opacity)
                    // Opacity is stored on the sticker as progress + 55, so a stored alpha of 255
                    // maps back to progress 200 and an alpha of 55 to progress 0.
                    seekBar.progress = sticker.getTextAlpha() - 55
                }
            }
        })
        findViewById<RadioGroup>(R.id.rgTab).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // The icon tab shows the sticker grid and hides the text panel; the text tab does
                // the reverse. Any other id leaves the panels as they are.
                when (checkedId) {
                    com.brain.cave.challenge.R.id.rb_watermark_icon -> {
                        findViewById<LinearLayout>(R.id.root).setBackgroundColor(Color.TRANSPARENT)
                        findViewById<ConstraintLayout>(R.id.cl_watermark_text).visibility = View.GONE
                        findViewById<View>(R.id.recycler_watermark).visibility = View.VISIBLE
                    }
                    com.brain.cave.challenge.R.id.rb_watermark_text -> {
                        findViewById<LinearLayout>(R.id.root).setBackgroundColor(Color.TRANSPARENT)
                        findViewById<ConstraintLayout>(R.id.cl_watermark_text).visibility = View.VISIBLE
                        findViewById<View>(R.id.recycler_watermark).visibility = View.GONE
                    }
                }
            }
        })
        // Styling is applied only when the drag ends, so setting progress in code from
        // onCheckSticker does not restyle the sticker.
        findViewById<SeekBar>(R.id.sb_opacity).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                applyStickerStyle()
            }
        })
        findViewById<View>(R.id.addTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val inputTextDialog = TextInputDialog(context)
                inputTextDialog.setOnConfirmListener(object : TextInputDialog.OnConfirmListener() {
                    override fun onConfirm(dialog: TextInputDialog) {
                        val inputText = dialog.getText()
                        // If the text is empty, a toast is shown and the super.onConfirm call is skipped,
                        // so the dialog stays open for another try.
                        if (inputText.isEmpty()) {
                            Toast.makeText(this@WatermarkActivity, "请输入文字！", Toast.LENGTH_SHORT).show()
                        } else {
                            super.onConfirm(dialog)
                            // The new text sticker takes the currently selected color and
                            // typeface, and its alpha uses the same +55 offset as
                            // applyStickerStyle.
                            StickerUtils.addTextSticker(
                                findViewById<StickerView>(R.id.sticker_view),
                                inputText,
                                mColorAdapter.getSelectedItem() as Int,
                                mTypefaceAdapter.getSelectedItem(),
                                findViewById<SeekBar>(R.id.sb_opacity).progress + 55
                            )
                        }
                    }
                })
                inputTextDialog.show()
            }
        })
    }

    /**
     * This only acts on a text sticker (TextSticker) that is currently selected; other sticker types are
     * left unchanged. It copies the current typeface, color and opacity choices onto the sticker,
     * then redraws the view.
     */
    private fun applyStickerStyle() {
        val sticker = findViewById<StickerView>(R.id.sticker_view).getCurrentSticker()
        if (sticker is TextSticker) {
            sticker.setFontItem(mTypefaceAdapter.getSelectedItem())
            sticker.setTextColor(mColorAdapter.getSelectedItem() as Int)
            sticker.setTextAlpha(findViewById<SeekBar>(R.id.sb_opacity).progress + 55)
            sticker.resizeText()
            findViewById<StickerView>(R.id.sticker_view).invalidate()
        }
    }

    override fun adjustStickerLayout() {
        val stickerViewParams = findViewById<StickerView>(R.id.sticker_view).layoutParams
        // Both ratios are width over height in floating point. The sticker view is then shrunk to
        // fit the video's ratio inside its current bounds.
        val videoRatio = findViewById<NiceVideoFilterPlayer>(R.id.video_player).videoWidth * 1f / findViewById<NiceVideoFilterPlayer>(R.id.video_player).videoHeight
        val stickerViewRatio = findViewById<StickerView>(R.id.sticker_view).width * 1f / findViewById<StickerView>(R.id.sticker_view).height
        // Example: a 1920×1080 video (ratio about 1.78) in a 1080×1200 view (0.9) is wider, so the
        // view keeps width 1080 and its height becomes 1080 / 1.78 ≈ 607.
        if (videoRatio > stickerViewRatio) {
            stickerViewParams.width = findViewById<StickerView>(R.id.sticker_view).width
            stickerViewParams.height = (findViewById<StickerView>(R.id.sticker_view).width / videoRatio).toInt()
        } else {
            stickerViewParams.width = (findViewById<StickerView>(R.id.sticker_view).height * videoRatio).toInt()
            stickerViewParams.height = findViewById<StickerView>(R.id.sticker_view).height
        }
        findViewById<StickerView>(R.id.sticker_view).layoutParams = stickerViewParams
    }

    /**
     * Export steps run in a fixed order: lock the sticker view, capture its frame off the main
     * thread, scale that frame to the video's pixel size, then overlay it with FFmpeg. If isEmpty() is
     * true, export stops before the view is locked, so no unlock is needed.
     */
    override fun exportVideo() {
        if (findViewById<StickerView>(R.id.sticker_view).isEmpty()) {
            showErrorTip(findViewById(R.id.topBar), "未添加水印，无需导出")
            return
        }
        findViewById<StickerView>(R.id.sticker_view).setLocked(true)
        showLoading("正在导出")
        thread {
            // The snapshot is taken on the worker thread while the view is locked.
            val frame = findViewById<StickerView>(R.id.sticker_view).snapshot()
            val matrix = Matrix()
            // Scales the snapshot to the video's pixel size. For example, a 1080×607 frame over a
            // 1920×1080 video gets factors of about 1.78 on both axes, so the overlay lines up
            // with the video pixel for pixel.
            matrix.postScale(
                findViewById<NiceVideoFilterPlayer>(R.id.video_player).videoWidth * 1.0f / frame.width,
                findViewById<NiceVideoFilterPlayer>(R.id.video_player).videoHeight * 1.0f / frame.height
            )
            val scaledFrame = Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, matrix, true)
            // The scaled frame is written to the app's temp cache, and that saved path is what
            // FFmpeg reads as its second input.
            val framePath = ImageUtil.saveBitmap(context, scaledFrame, App.getInstance().getCacheTempPath())
            runOnUiThread {
                val moviesPath = App.getInstance().moviesPath
                val fileName = FileUtil.generateFileName()
                // The output keeps the source video's extension, so FFmpeg picks the same
                // container format from the file name.
                val fileSuffix = ".${FileUtil.videoExtension(getVideoPath())}"
                val outputPath = "$moviesPath/VID_$fileName$fileSuffix"
                val cmdlist = RxFFmpegCommandList()
                // FFmpeg's overlay filter places the second input, the watermark frame, at the
                // top-left of the first. Because the frame was scaled to the full video size,
                // sticker positions carry over unchanged.
                cmdlist.append("-i").append(getVideoPath())
                    .append("-i").append(framePath)
                    .append("-filter_complex").append("overlay")
                    .append(outputPath)
                // The subscriber is built for outputPath, which is the path later handed to
                // onExportSuccess.
                RxFFmpegInvoke.getInstance().runCommandRxJava(cmdlist.build())
                    .subscribeWith(createExportSubscriber(outputPath))
            }
        }
    }

    override fun showExportError(errorMessage: String?) {
        // A null or empty message falls back to a generic failure text.
        QMUIDialog.MessageDialogBuilder(context)
            .setMessage(if (errorMessage.isNullOrEmpty()) "添加水印失败，视频有误或格式不支持！" else errorMessage)
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .addAction("确定", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    findViewById<StickerView>(R.id.sticker_view).setLocked(false)
                    dialog.dismiss()
                }
            })
            .show()
    }

    override fun onExportSuccess(savePath: String) {
        // The new file is registered with the media scanner so galleries can see it. The activity
        // then finishes without unlocking the sticker view, since it is discarded.
        MediaUtil.scanFileToMedia(context, savePath)
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show()
        finish()
    }
}
