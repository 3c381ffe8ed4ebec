package com.syderia.rnine.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class ImageUtil {
    /** Saves the bitmap as a PNG in dir and returns its path. */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        String path = dir + File.separator + FileUtil.generateFileName() + ".png";
        FileUtil.saveBitmap(path, bitmap);
        return path;
    }
}
