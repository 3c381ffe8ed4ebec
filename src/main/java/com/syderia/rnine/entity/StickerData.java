package com.syderia.rnine.entity;

import com.brain.cave.challenge.R;

/**
 * The sticker images offered on the 图标 tab.
 */
public class StickerData {
    /**
     * Resource ids of the sticker images, in the order they are listed.
     */
    public static final int[] sticks = {R.mipmap.sticker1, R.mipmap.sticker2, R.mipmap.sticker3};
}
