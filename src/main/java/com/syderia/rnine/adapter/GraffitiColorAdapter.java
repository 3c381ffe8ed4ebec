/*
 * Lists the palette colors as tinted swatches, with a ring on the chosen one. Index 1 starts
 * selected, not index 0.
 */
package com.syderia.rnine.adapter;

import com.brain.cave.challenge.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.syderia.rnine.util.ColorPalette;

public class GraffitiColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {
    public GraffitiColorAdapter() {
        super(R.layout.item_graffiti_color, ColorPalette.getColors());
        selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer color) {
        // The ring shows only where the color's list index equals the selection.
        holder.setVisible(R.id.riv_item1, getItemPosition(color) == selectedPosition);
        QMUIRadiusImageView imageView = holder.getView(R.id.riv_item2);
        // The swatch is tinted with the raw color int through a color filter.
        imageView.setColorFilter(color);
    }
}
