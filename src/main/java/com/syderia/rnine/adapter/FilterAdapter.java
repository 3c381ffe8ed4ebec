/*
 * Shows filters as an icon and a title. A check image is visible only on the selected row, and the
 * first filter starts selected.
 */
package com.syderia.rnine.adapter;

import com.brain.cave.challenge.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syderia.rnine.entity.FilterModel;

import java.util.List;

public class FilterAdapter extends BaseCheckPositionAdapter<FilterModel, BaseViewHolder> {
    public FilterAdapter(List<FilterModel> data) {
        super(R.layout.item_filter, data);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterModel item) {
        helper.setImageResource(R.id.iv_item1, item.getIcon());
        helper.setText(R.id.tv_item, item.getTitle());
        // The row index comes from looking the item up in the data list, not from the holder.
        helper.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item));
    }
}
