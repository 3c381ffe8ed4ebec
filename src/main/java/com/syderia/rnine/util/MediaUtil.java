/*
 * Helpers for the system media store and for playback time text: removing rows whose stored path
 * equals a given path, asking the scanner to index a file, and formatting milliseconds as minutes
 * and seconds. appendRemainingTime formats what is left of a duration through formatTime.
 */
package com.syderia.rnine.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Locale;

public class MediaUtil {
    /**
     * 根据路径删除图片
     */
    public static void deleteImageByPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) return;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The selection compares the DATA column for exact equality, so the path must be the same
        // string the media store recorded, or no row is deleted.
        context.getContentResolver().delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }

    /**
     * 根据路径删除视频
     */
    public static void deleteVideoByPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) return;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }

    public static String appendRemainingTime(String str, long duration, long progress) {
        // Example: a duration of 90000 and progress of 30000 give str followed by "01:00".
        return str + formatTime(duration - progress);
    }

    /**
     * 刷新指定路径的媒体信息，即可以更新媒体库的信息
     */
    public static void scanFileToMedia(final Context context, String path) {
        if (TextUtils.isEmpty(path)) return;
        // scanFile returns at once; the lambda runs after the scan with the file's content URI and
        // broadcasts it.
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                (path1, uri) -> {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                });
    }

    /**
     * 格式化时间 返回字符 0:00
     *
     * @param time 毫秒
     */
    public static String formatTime(long time) {
        // Division truncates, so 59999 ms gives "00:59"; minutes are not wrapped into hours, so
        // 3600000 ms gives "60:00".
        time /= 1000;
        long minute = time / 60;
        long second = time % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }
}
