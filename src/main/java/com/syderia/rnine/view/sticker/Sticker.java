package com.syderia.rnine.view.sticker;

import androidx.annotation.Nullable;

/**
 * A sticker which reports its type.
 */
public interface Sticker {


    /**
     * The built-in implementations never return null.
     */
    @Nullable
    StickerType getType();

    enum StickerType {
        IMAGE,
        TEXT
    }

}
