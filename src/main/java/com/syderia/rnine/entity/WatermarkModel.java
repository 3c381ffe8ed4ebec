package com.syderia.rnine.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A watermark template; its item type is its layout id. */
public class WatermarkModel implements MultiItemEntity {
    private final int layoutId;

    /**
     * Templates that share one layout share one view type.
     */
    public WatermarkModel(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public int getItemType() {
        return layoutId;
    }
}
