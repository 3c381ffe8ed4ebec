package com.syderia.rnine.view.sticker;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class ExifUtils {

    /** Degrees the picture must be turned to stand upright, from its EXIF orientation; 0 when unreadable. */
    public static int getRotation(String path) {
        try {
            // getRotationDegrees gives 0, 90, 180 or 270, and 0 when there is no orientation tag.
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}
