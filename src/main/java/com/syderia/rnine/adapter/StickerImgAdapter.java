/*
 * Shows sticker images. Each item is a drawable resource id that is set directly on the row's
 * image view.
 */
package com.syderia.rnine.adapter;

import com.brain.cave.challenge.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StickerImgAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public StickerImgAdapter(List<Integer> data) {
        super(R.layout.sticker_img_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.img, item);
    }
}
