/* Replacement for VideoEffect's text sticker (com.marvhong.videoeffect.stickers): one line of text in a font, colour and opacity. */
package com.marvhong.videoeffect.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextSticker extends Sticker {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FontItem fontItem;
    private int textColor;
    private int textAlpha;
    private int width;
    private int height;

    public TextSticker(String text, float textSize, int color, FontItem fontItem, int alpha) {
        super(null);
        this.text = text;
        paint.setTextSize(textSize);
        setFontItem(fontItem);
        setTextColor(color);
        setTextAlpha(alpha);
        resizeText();
    }

    public FontItem getFontItem() {
        return fontItem;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setFontItem(FontItem fontItem) {
        this.fontItem = fontItem;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    /** Applies font, colour and opacity to the paint and measures the text again. */
    public void resizeText() {
        paint.setTypeface(fontItem.getTypeface());
        paint.setColor(textColor);
        paint.setAlpha(textAlpha);
        width = (int) Math.ceil(paint.measureText(text));
        height = (int) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawText(text, 0, -paint.getFontMetrics().ascent, paint);
    }
}
