/* Replacement for the media picker's request (com.quexin.pickmedialib): what to pick and how many. */
package com.quexin.pickmedialib;

import java.io.Serializable;

public class MediaPickerParameter implements Serializable {
    boolean video;
    int tag;
    int min = 1;
    int max = 1;

    /** Pick videos instead of images. */
    public MediaPickerParameter video() {
        video = true;
        return this;
    }

    /** A number handed back unchanged in the result. */
    public MediaPickerParameter tag(int tag) {
        this.tag = tag;
        return this;
    }

    public MediaPickerParameter min(int min) {
        this.min = min;
        return this;
    }

    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }
}
