/*
 * Holds the text, colors, alignment and font provider of a text sticker, all set once in the
 * constructor. Each instance gets a random UUID, and equals and hashCode use only that id. Two
 * stickers with identical content are therefore still different keys in sets and maps.
 */
package com.syderia.rnine.view.sticker;

import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

public class TextSticker implements Sticker {

    /**
     * Generated once per object; toString prints it as identifierId.
     */
    private final String id = UUID.randomUUID().toString();
    private String text;
    private int color;
    private int backgroundColor;
    private Paint.Align align;
    private TypefaceProvider font;

    public TextSticker(String text, Paint.Align align, TypefaceProvider font, int color, int backgroundColor) {
        this.text = text;
        this.color = color;
        this.font = font;
        this.backgroundColor = backgroundColor;
        this.align = align;
    }

    @NonNull
    @Override
    public StickerType getType() {
        return StickerType.TEXT;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    @Nullable
    public Typeface getTypeface() {
        // Without a provider the typeface is null; otherwise it is whatever the provider returns,
        // which may itself be null.
        if (this.font == null)
            return null;
        return this.font.getTypeface();
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(@Nullable Object o) {
        if (this == o)
            return true;
        // The exact class is compared, so a subclass instance is never equal to a TextSticker.
        if (o == null || TextSticker.class != o.getClass())
            return false;
        TextSticker that = (TextSticker) o;
        return id.equals(that.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        return "TextStickerConfig{" +
                "text='" + text + '\'' +
                ", font=" + font +
                ", color=" + color +
                ", backgroundColor=" + backgroundColor +
                ", align=" + align +
                ", identifierId='" + id + '\'' +
                '}';
    }
}
