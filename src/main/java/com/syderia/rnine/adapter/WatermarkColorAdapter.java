/*
 * Uses BaseCheckPositionAdapter without type arguments to list colors as tinted swatches, with a
 * marker on the chosen one. The first color starts selected, and data is supplied later.
 */
package com.syderia.rnine.adapter;

import android.widget.ImageView;

import com.brain.cave.challenge.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class WatermarkColorAdapter
        extends BaseCheckPositionAdapter {
    public WatermarkColorAdapter() {
        super(R.layout.item_watermark_color);
        selectedPosition = 0;
    }

    protected void bindColor(BaseViewHolder viewHolder, int color) {
        ((ImageView) viewHolder.getView(R.id.iv_item2)).setColorFilter(color);
        // The int is boxed and looked up by equality in the data list to find its row.
        viewHolder.setVisible(R.id.iv_item1, selectedPosition == getItemPosition(color));
    }

    @Override
    public void convert(BaseViewHolder viewHolder, Object obj) {
        // The type is unparameterized, so items arrive as Object. Each one is cast to Number and
        // unboxed to an int color.
        bindColor(viewHolder, ((Number) obj).intValue());
    }
}
