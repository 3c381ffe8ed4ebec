/*
 * Extracts a video from a web page or from a download endpoint and hands the result to a
 * VideoListener, either as an absolute URL or as a local file path. setupWebView registers Bridge
 * as HTMLOUT. Once a page has finished loading, injected JavaScript sends the page's HTML to
 * processHTML, which finds the video address; getVideoUrlSuccess then passes absolute URLs on
 * directly and downloads relative ones. An m3u8 playlist takes a longer path: readM3U8File, then
 * downloadTs, then tsToMp4. Both downloadVideo and extractVideo share mTsUrlList, mTsIndex and
 * mTsPath, so only one extraction can run at a time.
 */
package com.syderia.rnine.base

import android.content.Context
import android.media.AudioManager
import android.webkit.JavascriptInterface
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import com.syderia.rnine.App
import com.syderia.rnine.util.FileUtil
import com.syderia.rnine.view.ProgressDialog
import com.syderia.rnine.view.ProgressWebView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp
import org.jsoup.Jsoup
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.URL

class VideoExtractor(private val mActivity: BaseActivity,
                     private val mWebView: ProgressWebView) {

    /**
     * Read from the system property "extract.api", with a built-in default; extractVideo requests
     * baseUrl + apiPath.
     */
    private val baseUrl = System.getProperty("extract.api", "http://www.videoapi.example/d/")
    private val apiPath = "api/download"

    /**
     * Segment URLs in playlist order; a segment's position in this list becomes its file name,
     * "<index>.ts".
     */
    private val mTsUrlList = ArrayList<String>()
    private lateinit var bridge: Bridge
    /**
     * Index of the next segment to download; readM3U8File resets it to 0 before downloadTs starts.
     */
    private var mTsIndex = 0
    /**
     * Folder that holds the downloaded segments; tsToMp4 reads back every file in it.
     */
    private var mTsPath = ""
    private var audioManager: AudioManager? = null
    /**
     * Music volume saved by muteAudio; the value 0 tells restoreVolume to do nothing.
     */
    private var streamVolume = 0
    /**
     * Created lazily by showProgress and nulled by closeProgressDialog, so a non-null value means
     * a dialog is open for the current extraction.
     */
    private var progressDialog: ProgressDialog? = null

    interface VideoListener {
        fun getVideoUrlSuccess(videoUrl: String)
    }

    private var videoListener: VideoListener? = null

    private fun getVideoUrlSuccess(videoUrl: String) {
        println("getVideoUrlSuccess: $videoUrl")
        mWebView.post {
            mActivity.hideLoading()
            if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")) {
                videoListener?.getVideoUrlSuccess(videoUrl)
            } else {
                println("webView.url=${mWebView.url}")
                val webUrl = mWebView.url
                if (webUrl.isNullOrEmpty()) {
                    // A relative path cannot be resolved without the page address.
                    getVideoError("mWebView.url isNullOrEmpty", "提取视频失败")
                } else {
                    // relative video path: resolve it against the page's address
                    val url = URL(URL(webUrl), videoUrl)
                    println(url)
                    downloadVideo(url.toString())
                }
            }
        }
    }

    private fun downloadVideo(url: String) {
        mActivity.showLoading("正在提取视频")
        // Treated as a playlist when the URL contains ".m3u8?" or ends with ".m3u8", ignoring
        // case: "x.M3U8?t=1" matches, while "x.m3u8#a" falls to the mp4 branch. Every other URL is
        // saved with an .mp4 name whatever its real format.
        if (url.contains(".m3u8?", true) || url.endsWith(".m3u8", true)) {
            val m3u8Path = "${App.getInstance().cacheTempPath}/${FileUtil.generateFileName()}.m3u8"
            RxHttp.get(url)
                    .asDownload(m3u8Path)
                    .to(RxLife.toMain<String>(mActivity))
                    .subscribe(
                            {
                                // Passes the remote URL rather than the local file, so relative
                                // segment lines resolve against the playlist's own directory.
                                readM3U8File(url, m3u8Path)
                            }, {
                                mActivity.hideLoading()
                                getVideoError("Download m3u8 error", "提取视频失败")
                            }
                    )
        } else {
            val videoPath = "${App.getInstance().cacheTempPath}/${FileUtil.generateFileName()}.mp4"
            RxHttp.get(url)
                    .asDownload(videoPath)
                    .to(RxLife.toMain<String>(mActivity))
                    .subscribe(
                            {
                                mActivity.hideLoading()
                                // Here the listener receives a local file path; for absolute page
                                // URLs it receives a remote URL, so it must handle both.
                                videoListener?.getVideoUrlSuccess(videoPath)
                            }, {
                                mActivity.hideLoading()
                                getVideoError("Download mp4 error", "提取视频失败")
                            }
                    )
        }
    }

    //读取m3u8地址，下载ts
    private fun readM3U8File(url: String, path: String) {
        // Parses the playlist on a background thread and hands control back to the UI thread
        // through mWebView.post, both at end of file and on failure.
        println("readM3U8File")
        // Cleared on the calling thread before the worker starts, so segments left from an earlier
        // extraction are never reused.
        mTsUrlList.clear()
        var inputStream: FileInputStream? = null
        var inputStreamReader: InputStreamReader? = null
        var reader: BufferedReader? = null
        Thread {
            try {
                val header = url.substring(0, url.lastIndexOf("/") + 1)
                inputStream = FileInputStream(path)
                inputStreamReader = InputStreamReader(inputStream)
                reader = BufferedReader(inputStreamReader)
                var line: String?
                while (true) {
                    line = reader?.readLine()
                    if (line == null) {
                        // At end of file: an empty list is an error; otherwise a fresh folder is
                        // created and the chain starts at index 0.
                        mWebView.post {
                            if (mTsUrlList.isEmpty()) {
                                mActivity.hideLoading()
                                closeProgressDialog()
                                getVideoError("read m3u8 isEmpty", "提取视频失败")
                            } else {
                                mTsPath = "${App.getInstance().cacheTempPath}/${FileUtil.generateFileName()}"
                                FileUtil.createFolder(mTsPath)
                                mTsIndex = 0
                                println("downloadTs")
                                downloadTs()
                            }
                        }
                        break
                    }
                    // Blank lines and "#" tag lines are skipped; every other line counts as a
                    // segment.
                    if (line.isBlank() || line.startsWith("#"))
                        continue
                    mTsUrlList.add(if (line.startsWith("http://") || line.startsWith("https://")) line else header + line)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mWebView.post {
                    mActivity.hideLoading()
                    closeProgressDialog()
                    getVideoError("read m3u8 error", "提取视频失败")
                }
            } finally {
                // Closed in the reverse order of opening; the references are then cleared.
                reader?.close()
                inputStreamReader?.close()
                inputStream?.close()
                reader = null
                inputStreamReader = null
                inputStream = null
            }
        }.start()
    }

    /**
     * Downloads segments strictly one after another, with each success callback starting the next.
     * It assumes mTsUrlList is non-empty and mTsIndex is within range, which readM3U8File
     * guarantees. Any single failure ends the whole extraction, and segments already fetched stay
     * in mTsPath.
     */
    private fun downloadTs() {
        RxHttp.get(mTsUrlList[mTsIndex])
                .asDownload(mTsPath.toString() + "/" + mTsIndex + ".ts")
                .to(RxLife.toMain<String>(mActivity))
                .subscribe(
                        {
                            // With three segments, indexes 0, 1 and 2 are fetched; after the
                            // third, mTsIndex becomes 3, which triggers the merge.
                            mTsIndex++
                            if (mTsIndex < mTsUrlList.size) {
                                downloadTs()
                            } else {
                                //全部下载完成，合并为mp4文件
                                tsToMp4()
                            }
                        }, {
                            mActivity.hideLoading()
                            closeProgressDialog()
                            getVideoError("downloadTs error", "提取视频失败")
                        }
                )
    }

    /**
     * Joins the segment files byte for byte into a single .mp4 file on a background thread; the
     * data is copied as it is, without remuxing.
     */
    private fun tsToMp4() {
        println("tsToMp4")
        var inS: FileInputStream? = null
        var out: FileOutputStream? = null
        Thread {
            try {
                //创建mp4文件路径
                val mp4Path = "${App.getInstance().cacheTempPath}/${FileUtil.generateFileName()}.mp4"
                //输出流
                out = FileOutputStream(mp4Path)
                //通过文件夹获取文件，按ts序号排序
                val tempFile = File(mTsPath)
                // The order of listFiles is unspecified, and sorting the names as text would put
                // "10" before "2"; numeric sorting gives 0, 1, 2, 10. Names that are not numbers
                // go last.
                val listFiles = tempFile.listFiles()?.sortedBy { it.nameWithoutExtension.toIntOrNull() ?: Int.MAX_VALUE }

                //循环输入流读取ts文件并输出到mp4文件
                if (listFiles != null) {
                    for (file in listFiles) {
                        // Closes the previous segment's stream before opening the next one; the
                        // last stream is closed in finally.
                        inS?.close()
                        inS = null
                        inS = FileInputStream(file)
                        val bys = ByteArray(1024)
                        var len = 0
                        // read returns -1 at end of file, which ends the loop; each pass writes
                        // only the len bytes just read.
                        while ((inS?.read(bys) ?: 0).also { len = it } >= 0) {
                            out?.write(bys, 0, len)
                        }
                    }
                }
                // Delivers the local mp4 path on the UI thread, hiding both the loading view and
                // the progress dialog.
                mWebView.post {
                    mActivity.hideLoading()
                    closeProgressDialog()
                    videoListener?.getVideoUrlSuccess(mp4Path)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mWebView.post {
                    mActivity.hideLoading()
                    closeProgressDialog()
                    getVideoError("tsToMp4 error", "提取视频失败")
                }
            } finally {
                inS?.close()
                out?.close()
                inS = null
                out = null
            }
        }.start()
    }

    /**
     * Logs the technical reason, then shows errorMsg in a dialog with a fixed suffix. It posts to
     * the UI thread, so Bridge's worker thread can call it. The default message is used for parse
     * failures.
     */
    private fun getVideoError(error: String, errorMsg: String = "未获取到视频") {
        println("getVideoError: $error")
        mWebView.post {
            mActivity.hideLoading()
            QMUIDialog.MessageDialogBuilder(mActivity)
                    .setMessage("$errorMsg，请检查链接是否正确或者是否过期，网络是否异常！")
                    .addAction("确定") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    /**
     * Exposed to page JavaScript as HTMLOUT by setupWebView.
     */
    inner class Bridge {
        /**
         * Ensures that only the first HTML snapshot after loadPage is parsed, even when the
         * injected script runs more than once.
         */
        private var isProcessed = false

        fun markProcessed(processed: Boolean) {
            isProcessed = processed
        }

        /**
         * Without this annotation, page JavaScript cannot call the method on current Android
         * versions.
         */
        @JavascriptInterface
        public fun processHTML(content: String) {
            if (isProcessed)
                return
            isProcessed = true
            /**
             * 解析html标签video和标签video下面的source，获取视频的链接地址
             */
            Thread {
                // Parsing runs on its own thread, so every outcome goes through getVideoError or
                // getVideoUrlSuccess, both of which post to the UI thread.
                val document = Jsoup.parse(content)
                val videoTags = document.getElementsByTag("video")
                if (videoTags.isNullOrEmpty()) {
                    getVideoError("video isNullOrEmpty")
                } else {
                    // Only the first video tag is examined. Its src attribute wins; a source child
                    // is tried only when src is absent, and a present but empty src is an error
                    // rather than a fallback.
                    if (videoTags[0].hasAttr("src")) {
                        val videoSrc = videoTags[0].attr("src")
                        if (videoSrc.isNullOrEmpty()) {
                            getVideoError("videoTag.src isNullOrEmpty")
                        } else {
                            getVideoUrlSuccess(videoSrc)
                        }
                    } else {
                        val sourceTags = videoTags[0].getElementsByTag("source")
                        if (sourceTags.isNullOrEmpty()) {
                            getVideoError("sourceTag isNullOrEmpty")
                        } else {
                            if (sourceTags[0].hasAttr("src")) {
                                val sourceSrc = sourceTags[0].attr("src")
                                if (sourceSrc.isNullOrEmpty()) {
                                    getVideoError("sourceTag.src isNullOrEmpty")
                                } else {
                                    getVideoUrlSuccess(sourceSrc)
                                }
                            } else {
                                getVideoError("sourceTag not has src")
                            }
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * Must be called before loadPage, because loadPage uses the lateinit bridge.
     */
    fun setupWebView() {
        bridge = Bridge()
        mWebView.addJavascriptInterface(bridge, "HTMLOUT")
        mWebView.settings.defaultTextEncodingName = "UTF-8";
        mWebView.setOnPageFinishedListener(object : ProgressWebView.PageFinishedListener {
            override fun onPageFinished() {
                //页面加载完毕后延迟5秒通过js将html传递给HTMLOUT
                    mWebView.postDelayed({
                        // Runs five seconds after the page finishes loading, so content added by
                        // page scripts after load is included. innerHTML leaves out the html
                        // element itself, so the script wraps the result in html tags.
                        mWebView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');")
                    }, 5000)
            }
        })
    }

    /**
     * 加载要分析的网页
     */
    fun loadPage(url: String) {
        // Resetting the flag lets one extractor handle several pages in turn.
        mActivity.showLoading("正在获取视频")
        /**
         * 重置解析结果，以便多次使用
         */
        bridge.markProcessed(false)
        mWebView.loadUrl(url)
    }

    /**
     * Saves the current music volume, then sets it to 0 with no flags, so no volume UI appears.
     */
    fun muteAudio() {
        val tempS = mActivity.getSystemService(Context.AUDIO_SERVICE)
        if (tempS is AudioManager) {
            audioManager = tempS
        }
        // If muteAudio is called twice without restoreVolume in between, 0 is saved, and
        // restoreVolume then does nothing.
        streamVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
    }

    fun setVideoUrlSuccessListener(listener: VideoListener) {
        videoListener = listener
    }

    /**
     * Does nothing when the saved volume is 0, whether the volume was already 0, muteAudio never
     * ran, or no AudioManager was obtained.
     */
    fun restoreVolume() {
        if (streamVolume == 0)
            return
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0)
    }

    /**
     * 使用提取接口获取视频
     */
    fun extractVideo(videoUrl: String) {
        // Sends videoUrl to the endpoint with prefix=true and with_watermark=false, and downloads
        // the response body. The m3u8 check looks at videoUrl, not at the response. readM3U8File
        // receives videoUrl, so relative segment lines resolve against the original link's
        // directory, not the endpoint.
        mActivity.showLoading("正在提取视频")
        if (videoUrl.contains(".m3u8?", true) || videoUrl.endsWith(".m3u8", true)) {
            val m3u8Path = "${App.getInstance().cacheTempPath}/${FileUtil.generateFileName()}.m3u8"
            RxHttp.get(baseUrl + apiPath)
                    .add("url", videoUrl)
                    .add("prefix", true)
                    .add("with_watermark", false)
                    .asDownload(m3u8Path, AndroidSchedulers.mainThread()) {
                        // Progress arrives on the main thread: the first update opens the progress
                        // dialog in place of the loading view, and later updates move it forward.
                        if (progressDialog?.isShowing == true) {
                            progressDialog?.updateProgress(it.progress)
                        } else {
                            mActivity.hideLoading()
                            showProgress()
                        }
                    }
                    .to(RxLife.toMain<String>(mActivity))
                    .subscribe(
                            {
                                readM3U8File(videoUrl, m3u8Path)
                            }, {
                        mActivity.hideLoading()
                        closeProgressDialog()
                        getVideoError("Download m3u8 error", "提取视频失败")
                    }
                    )
        } else {
            val videoPath = "${App.getInstance().cacheTempPath}/${FileUtil.generateFileName()}.mp4"
            RxHttp.get(baseUrl + apiPath)
                    .add("url", videoUrl)
                    .add("prefix", true)
                    .add("with_watermark", false)
                    .asDownload(videoPath, AndroidSchedulers.mainThread()) {
                        // In this branch the loading view stays up until success, unlike the
                        // playlist branch, which hides it on the first progress update.
                        if (progressDialog?.isShowing == true) {
                            progressDialog?.updateProgress(it.progress)
                        } else {
                            showProgress()
                        }
                    }
                    .to(RxLife.toMain<String>(mActivity))
                    .subscribe(
                            {
                                mActivity.hideLoading()
                                closeProgressDialog()
                                videoListener?.getVideoUrlSuccess(videoPath)
                            }, {
                        closeProgressDialog()
                        getVideoError("Download mp4 error", "提取视频失败")
                    }
                    )
        }
    }

    /**
     * Creates the dialog only once; further calls do nothing while a dialog exists.
     */
    private fun showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(mActivity, "正在提取视频，请不要锁屏或切换APP")
            progressDialog?.show()
        }
    }

    /**
     * Nulling the field makes the next extraction create a new dialog.
     */
    private fun closeProgressDialog() {
        progressDialog?.close()
        progressDialog = null
    }

}
