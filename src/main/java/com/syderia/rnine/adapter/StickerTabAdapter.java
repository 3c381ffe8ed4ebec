/*
 * Shows sticker tabs, each a drawable id, with a background shown only behind the selected tab.
 */
package com.syderia.rnine.adapter;

import com.brain.cave.challenge.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class StickerTabAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Private and never assigned in this class, so it stays 0 and the first tab is highlighted.
     */
    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.tab, item);
        helper.setVisible(R.id.bg, selectedPosition == helper.getAdapterPosition());
    }

    protected StickerTabAdapter() {
        super(0);
    }
}
