/*
 * Lists fonts by name, each name drawn in its own typeface, with a marker view on the selected
 * entry. The first font starts selected.
 */
package com.syderia.rnine.adapter;

import android.widget.TextView;

import com.brain.cave.challenge.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.marvhong.videoeffect.stickers.FontItem;

public final class WatermarkTypefaceAdapter
        extends BaseCheckPositionAdapter<FontItem, BaseViewHolder> {
    public WatermarkTypefaceAdapter() {
        super(R.layout.item_watermark_typeface);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, FontItem item) {
        helper.setVisible(R.id.v_item, selectedPosition == getItemPosition(item));
        TextView view = helper.getView(R.id.tv_item);
        // Setting the typeface on the name's view makes each row preview its own font.
        view.setTypeface(item.getTypeface());
        view.setText(item.getName());
    }
}
