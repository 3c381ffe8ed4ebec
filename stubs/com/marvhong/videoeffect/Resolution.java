/* Replacement for VideoEffect's Resolution (com.marvhong.videoeffect): an output size. */
package com.marvhong.videoeffect;

public class Resolution {
    final int width;
    final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
