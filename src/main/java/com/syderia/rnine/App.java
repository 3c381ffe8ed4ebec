/*
 * Sets up the app process and hands out storage folders. onCreate first stores the Application in
 * a static field. It then starts the database, swipe-back manager, HTTP layer, analytics pre-init
 * and FFmpeg logging. The path helpers build folders under the internal files and cache dirs, or
 * app-named subfolders of the public Pictures and Movies dirs, and create each folder before
 * returning its path. getFilesTempPath and getCacheTempPath read that static field, so they only
 * work after onCreate has run.
 */
package com.syderia.rnine;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;
import com.syderia.rnine.ad.AdConfig;
import com.syderia.rnine.util.FileUtil;
import com.syderia.rnine.util.HttpInitializer;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

import org.litepal.LitePal;
import com.brain.cave.challenge.R;

public class App extends Application {

    private static final String TAG = App.class.getSimpleName();
    /**
     * Null until onCreate assigns it, so any static use before application start fails.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }


    /**
     * Returns "<filesDir>/temp/" with a trailing slash and makes missing folders with mkdirs; a
     * failed mkdirs is not reported, and the path is still returned.
     */
    public static String getFilesTempPath() {
        String videoCacheFolder = instance.getFilesDir() + "/temp/";
        File file = new File(videoCacheFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return videoCacheFolder;
    }

    /**
     * Joins all parts with no separator into one debug log line; null or empty input logs an empty
     * message.
     */
    private void logParts(String ...objs) {
        StringBuilder builder = new StringBuilder();
        if (objs != null && objs.length > 0) {
            for (String o : objs) {
                builder.append(o);
            }
        }
        Log.d(TAG, builder.toString());
    }

    /**
     * Unlike getFilesTempPath, this path has no trailing slash, and the folder is made through
     * FileUtil, whose result is logged with the path.
     */
    public String getCacheTempPath() {
        String videoCacheFolder = instance.getCacheDir() + "/temp";
        logParts("getCacheTempPath(): ", videoCacheFolder, FileUtil.createFolder(videoCacheFolder));
        return videoCacheFolder;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded once initialization starts.
        MultiDex.install(this);
    }

    /** 获取系统图片保存路径 */
    public String getPicturesPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtil.createFolder(path);
        return path;
    }


    /** 获取系统视频保存路径 */
    public String getMoviesPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtil.createFolder(path);
        return path;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers so that code they start can already use the static path
        // helpers.
        instance = this;

        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        HttpInitializer.initHttp(this);
        UMConfigure.preInit(this, AdConfig.appKey, getString(R.string.channel));
        RxFFmpegInvoke.getInstance().setDebug(false);
    }
}
