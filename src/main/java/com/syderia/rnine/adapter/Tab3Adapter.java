/*
 * Shows notes as plain text rows, binding only each note's content. Data is supplied after
 * construction.
 */
package com.syderia.rnine.adapter;

import androidx.annotation.NonNull;

import com.brain.cave.challenge.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syderia.rnine.entity.NoteModel;

public class Tab3Adapter extends BaseQuickAdapter<NoteModel, BaseViewHolder> {
    public Tab3Adapter() {
        super(R.layout.item_tab3_adapter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NoteModel item) {
        helper.setText(R.id.content,item.content);
    }
}
