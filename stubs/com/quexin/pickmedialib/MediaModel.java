/* Replacement for the media picker's item (com.quexin.pickmedialib): one picked file. */
package com.quexin.pickmedialib;

import java.io.Serializable;

public class MediaModel implements Serializable {
    private final String path;
    private final String name;
    private final long duration;
    private final long size;

    public MediaModel(String path, String name, long duration, long size) {
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /** Milliseconds; 0 for images. */
    public long getDuration() {
        return duration;
    }

    /** Bytes. */
    public long getSize() {
        return size;
    }
}
