/* Replacement for VideoEffect's sticker font item (com.marvhong.videoeffect.stickers): a named typeface. */
package com.marvhong.videoeffect.stickers;

import android.graphics.Typeface;

public class FontItem {
    private final String name;
    private final Typeface typeface;

    public FontItem(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
