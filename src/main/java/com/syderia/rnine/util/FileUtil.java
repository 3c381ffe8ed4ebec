/*
 * Static helpers for file housekeeping and display text: byte sizes and millisecond durations as
 * strings, creating and deleting files and folder trees, random date-stamped names, a video file's
 * extension, saving bitmaps as PNG, and announcing new images to the media store. The methods
 * share no state. deleteFolder recurses through itself and deleteFile, and formatDuration builds
 * its fields with padTimeUnit.
 */
package com.syderia.rnine.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FileUtil {
    private static final String TAG = "e";

    /**
     * Pads 0 to 9 with a leading zero (7 gives "07"), returns 10 and above unchanged, and gives an
     * empty string for negative values.
     */
    private static String padTimeUnit(int n) {
        if (n >= 0 && n < 10) {
            return "0" + n;
        }
        if (n >= 10) {
            return "" + n;
        }
        return "";
    }

    /**
     * 文件转换，byte -> 指定单位
     */
    public static String formatSize(long sizeBytes) {
        // Units step by 1024, and "#.00" always prints two decimals: 512 gives "512.00B", 1536
        // gives "1.50KB", and 3145728 gives "3.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        // Zero is handled on its own because the pattern would print it as ".00B".
        if (sizeBytes == 0) {
            return "0B";
        }
        if (sizeBytes < 1024) {
            return df.format((double) sizeBytes) + "B";
        } else if (sizeBytes < 1048576) {
            return df.format((double) sizeBytes / 1024) + "KB";
        } else if (sizeBytes < 1073741824) {
            return df.format((double) sizeBytes / 1048576) + "MB";
        } else {
            return df.format((double) sizeBytes / 1073741824) + "GB";
        }
    }

    /**
     * 创建文件夹
     */
    public static String createFolder(String path) {
        File file = new File(path);
        String message;
        // A plain file at the path also goes to mkdirs, which cannot create a folder where a file
        // already stands, so the failure message is returned.
        if (!file.exists() || file.isFile()) {
            boolean result = file.mkdirs();
            if (result) {
                message = "创建文件夹成功";
            } else {
                message = "创建文件夹失败";
            }
        } else {
            message = "文件夹已存在，无需创建";
        }
        return message;
    }

    /**
     * 存在文件则删除
     */
    public static void deleteIfExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String fileName) {
        // An empty name or a missing file counts as success, so false means only that an existing
        // file could not be deleted.
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }
        File file = new File(fileName);
        if (file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }

    /**
     * 删除文件夹及其所包含的所有文件及文件夹
     */
    public static boolean deleteFolder(String folderPath) {
        if (!folderPath.endsWith(File.separator)) {
            folderPath += File.separator;
        }
        File dirFile = new File(folderPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            boolean flag = true;
            // 删除文件夹下的所有文件(包括子目录)
            File[] files = dirFile.listFiles();
            // listFiles gives null on an I/O error; the loop is then skipped and only the
            // directory itself is deleted, which fails if it still has entries.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        // 删除子文件
                        flag = deleteFile(file.getAbsolutePath());
                        // The first entry that cannot be removed stops the walk and leaves the
                        // rest in place, and the method then returns false without deleting this
                        // directory.
                        if (!flag) {
                            break;
                        }
                    } else if (file.isDirectory()) {
                        // 删除子目录
                        flag = deleteFolder(file.getAbsolutePath());
                        if (!flag) {
                            break;
                        }
                    }
                }
            }
            if (!flag) {
                return false;
            }
            // 删除当前目录
            if (dirFile.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            // A missing path, or one that names a plain file, is logged and reported as false.
            logMessage("deleteFolder(): ", "删除目录失败, ", folderPath, "不存在！");
            return false;
        }
    }

    /**
     * The extension of the file's name (a dot in a folder name does not count), or mp4 when the
     * name has none. Edited videos are saved with the source's extension.
     */
    public static String videoExtension(String path) {
        // With no slash, lastIndexOf gives -1 and the whole path is the name. Examples:
        // "/a.b/clip" yields "mp4", "/x/clip.mov" yields "mov", and "clip." yields an empty
        // string.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "mp4" : name.substring(dot + 1);
    }

    /**
     * 根据当前系统时间创建文件名
     */
    public static String generateFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = dateFormat.format(new Date());
        // nextDouble is in [0, 1), so the value lies in [10000, 100000) and truncates to five
        // digits (0.5 gives 55000), followed by the eight-digit yyyyMMdd date. Two calls on one
        // day can repeat a name.
        Double randomNum = new Random().nextDouble() * 90000 + 10000;
        return randomNum.intValue() + date;
    }

    /**
     * 将长度为毫秒的时间转换成时分秒
     */
    public static String formatDuration(long duration) {
        String hms;
        // Zero or negative input returns null rather than "00:00", so callers must handle null.
        if (duration <= 0) {
            hms = null;
        } else {
            // Example: 3725000 ms is 3725 s, so seconds is 5, m is 62, minutes is 2 and hours is
            // 1, giving "01:02:05"; 65000 gives "01:05" and 5000 gives "00:05".
            int seconds = (int) (duration / 1000) % 60;
            int minutes = 0;
            int hours = 0;
            long m = duration / 1000 / 60;
            if (m > 0) {
                minutes = (int) m % 60;
                hours = (int) m / 60;
            }
            if (hours > 0) {
                hms = padTimeUnit(hours) + ":" + padTimeUnit(minutes) + ":" + padTimeUnit(seconds);
            } else if (minutes > 0) {
                hms = padTimeUnit(minutes) + ":" + padTimeUnit(seconds);
            } else {
                hms = "00:" + padTimeUnit(seconds);
            }
        }
        return hms;
    }

    /**
     * 拼接参数并输出调试日志
     */
    private static void logMessage(String... args) {
        StringBuilder stringBuilder = new StringBuilder();
        if (args != null && args.length > 0) {
            for (String arg : args) {
                stringBuilder.append(arg);
            }
        }
        Log.d(TAG, stringBuilder.toString());
    }

    /**
     * 扫描文件
     */
    public static void scanImageFile(final Context context, File file, String title) {
        MediaScannerConnection msc = new MediaScannerConnection(context, null);
        msc.connect();
        if (msc.isConnected()) {
            msc.scanFile(file.getAbsolutePath(), "image/png");
        }
        msc.disconnect();
        // notify the system that a new file should be scanned
        Uri uri = Uri.fromFile(file);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        // insert the image into the images database so that it shows in the gallery
        try {
            // A missing file makes insertImage throw FileNotFoundException, which is printed and
            // does not stop the scan below.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), title, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // On KitKat and later the file is scanned directly, and a scan broadcast with the
        // resulting URI follows when the scan completes; older versions broadcast a mount event
        // for the parent folder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //扫描指定的路径，扫描结束后发送ACTION_MEDIA_SCANNER_SCAN_FILE广播
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            context.sendBroadcast(mediaScanIntent);
                        }
                    });
        } else {
            String relationDir = file.getParent();
            File file1 = new File(relationDir);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.getAbsoluteFile())));
        }
    }

    public static void saveBitmap(String path, Bitmap bitmap) {
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path))) {
            // PNG is lossless, so the quality of 100 does not change the output.
            // try-with-resources closes the stream, and open or write errors are only printed, so
            // the caller cannot tell whether the save succeeded.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
