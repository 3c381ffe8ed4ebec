package com.syderia.rnine.view.sticker;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

/**
 * Simple Implementation of {@link Sticker}.
 * You can create an image sticker by passing resource id.
 */
public class ImageSticker implements Sticker {
    @DrawableRes
    @RawRes
    private final int resourceId;
    private String label;

    public ImageSticker(@DrawableRes @RawRes int resourceId) {
        this.resourceId = resourceId;
        // The return value is ignored, so an invalid id is not rejected here.
        BitmapUtils.isValidResource(resourceId);
    }

    @NonNull
    @Override
    public StickerType getType() {
        return StickerType.IMAGE;
    }


    @DrawableRes
    @RawRes
    public int getResourceId() {
        return resourceId;
    }

    public String getLabel() {
        return label;
    }

}
