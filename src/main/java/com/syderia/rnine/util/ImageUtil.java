package com.syderia.rnine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static Bitmap getBitmap(String path) {
        // Null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /** Writes the picture at path, scaled by scale, to out in the given format and quality. */
    public static void compressToFile(String path, float scale, Bitmap.CompressFormat format, int quality, String out) {
        Bitmap bitmap = getBitmap(path);
        // Sides are rounded: 1000×750 at scale 0.5 gives 500×375, and at 0.333 gives 333×250. A
        // scale that rounds a side to 0 makes createScaledBitmap throw.
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(format, quality, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Saves the bitmap as a PNG (keeping transparency) in the folder; returns its path. */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        String path = dir + File.separator + FileUtil.generateFileName() + ".png";
        FileUtil.saveBitmap(path, bitmap);
        return path;
    }
}
