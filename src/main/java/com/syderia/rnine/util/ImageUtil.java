package com.syderia.rnine.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Writes the picture at path, scaled by scale, to out in the given format and quality. */
    public static void compressToFile(String path, float scale, Bitmap.CompressFormat format, int quality, String out) {
        Bitmap bitmap = getBitmap(path);
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(format, quality, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
