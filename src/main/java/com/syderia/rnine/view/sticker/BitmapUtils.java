/*
 * Decodes bitmaps from files and resources within a size limit and the free heap, and can turn
 * them upright and crop them square. Each decode takes two passes. A bounds-only pass fills
 * outWidth and outHeight, and a sample size is derived from the size limit and then raised by
 * adjustSampleSize against free memory. The second pass decodes the pixels. The size getters run
 * only the bounds pass.
 */
package com.syderia.rnine.view.sticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

public class BitmapUtils {

    public static boolean isValidResource(@DrawableRes @RawRes int resId) {
        return false;
    }


    /**
     * Decodes bounds first so adjustSampleSize can raise the caller's sampleSize until the bitmap
     * fits into the free memory.
     */
    private static Bitmap decodeSampledFile(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The size-based value is only a floor: adjustSampleSize can raise it, and it lifts
        // anything below 1 to 1.
        options.inSampleSize = sampleSize;
        adjustSampleSize(options);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    // Loads a Bitmap from a file, scales it to a given maxDim and corrects its rotation
    public static Bitmap decodeFile(String path, int maxDim, boolean makeSquare) {
        return decodeFileOriented(path, maxDim, makeSquare, true);
    }

    // Loads a Bitmap from a file and scales it to a given maxDim
    public static Bitmap decodeFileOriented(String path, int maxDim, boolean makeSquare, boolean correctRotation) {
        int rotation = getExifRotation(path);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int bitmapSize = Math.max(options.outWidth, options.outHeight);
        if (bitmapSize > maxDim && maxDim > 0) {
            // Integer division sets the sample size: a 4000 px longest side with maxDim 1000 gives
            // 4, and 2500 px gives 2. A maxDim of 0 or less turns the limit off.
            options.inSampleSize = (bitmapSize / maxDim);
        } else {
            options.inSampleSize = 1;
        }
        Bitmap bitmap = decodeSampledFile(path, options.inSampleSize);
        if (bitmap == null)
            return null;
        // Rotating before cropping lets the crop use the upright size; for example, a 400x300
        // bitmap turned 90 degrees is 300x400 by the time it is cropped.
        if (rotation != 0 && correctRotation) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
        }
        if (makeSquare && bitmap.getWidth() != bitmap.getHeight()) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // Centered crop: for 400x300 the x offset is (400 - 300) / 2 = 50, which gives
                // 300x300. The portrait branch crops vertically in the same way.
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getHeight(), bitmap.getHeight());
            } else if (bitmap.getWidth() < bitmap.getHeight()) {
                bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getWidth());
            }
        }
        return bitmap;
    }

    public static Bitmap decodeResourceSampled(Resources resources, @DrawableRes @RawRes int resId, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int bitmapSize = Math.max(options.outWidth, options.outHeight);
        if (bitmapSize > maxSize && maxSize > 0) {
            options.inSampleSize = (bitmapSize / maxSize);
        } else {
            options.inSampleSize = 1;
        }

        adjustSampleSize(options);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    @NonNull
    public static float[] getResourceSize(Resources resources, @DrawableRes @RawRes int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        // Only the bounds are read, so no pixel memory is allocated; a failed decode reports sizes
        // of -1.
        return new float[]{options.outWidth, options.outHeight};
    }

    @NonNull
    public static float[] getFileSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new float[]{options.outWidth, options.outHeight};
    }

    private static long getFreeMemory() {
        final Runtime runtime = Runtime.getRuntime();
        // Maximum heap minus the part in use (total minus free), which is what can still be
        // allocated.
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    public static int getExifRotation(String path) {
        return ExifUtils.getRotation(path);
    }


    // Raises the sample size until the decoded bitmap fits into the free memory
    private static void adjustSampleSize(@NonNull BitmapFactory.Options options) {
        if (options.inSampleSize < 1)
            options.inSampleSize = 1;
        // The decoded size is estimated at 4 bytes per pixel divided by the square of the sample
        // size; for example, 4000x3000 at size 1 is 48,000,000 bytes. If less than 1.5 times that
        // is free, garbage collection is requested first.
        if (getFreeMemory() < 1.5f * ((options.outWidth * options.outHeight * 4) / (options.inSampleSize * options.inSampleSize))) {
            System.gc();
            System.gc();
        }
        // Twice the estimate must be free: the 4000x3000 case needs 96 MB at size 1 but only 24 MB
        // at size 2.
        while (getFreeMemory() < 2.f * ((options.outWidth * options.outHeight * 4) / (options.inSampleSize * options.inSampleSize))) {
            ++options.inSampleSize;
        }
    }
}
