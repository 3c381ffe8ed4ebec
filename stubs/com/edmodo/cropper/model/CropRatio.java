/* Replacement for the cropper copy's ratio model (com.edmodo.cropper, not upstream): one entry of the crop-ratio list. */
package com.edmodo.cropper.model;

public class CropRatio {
    private final String name;
    private final boolean fixed;
    private final int ratioX;
    private final int ratioY;

    public CropRatio(String name, boolean fixed, int ratioX, int ratioY) {
        this.name = name;
        this.fixed = fixed;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    public String getName() {
        return name;
    }

    /** False for the free ratio. */
    public boolean isFixed() {
        return fixed;
    }

    public int getRatioX() {
        return ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }
}
