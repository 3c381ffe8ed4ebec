/* Replacement for VideoEffect's sticker helpers (com.marvhong.videoeffect.stickers): the default font and adding stickers to a StickerView. */
package com.marvhong.videoeffect.stickers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class StickerUtils {
    public static FontItem getDefaultFont() {
        return new FontItem("默认", Typeface.DEFAULT);
    }

    public static void addDrawableSticker(StickerView view, Drawable drawable) {
        view.addSticker(new Sticker(drawable));
    }

    public static void addImageSticker(StickerView view, int resId) {
        addDrawableSticker(view, view.getResources().getDrawable(resId, null));
    }

    public static void addTextSticker(StickerView view, String text, int color, FontItem fontItem, int alpha) {
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, view.getResources().getDisplayMetrics());
        view.addSticker(new TextSticker(text, size, color, fontItem, alpha));
    }
}
