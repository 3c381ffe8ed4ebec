/*
 * Base for list adapters that keep one selected row by index. Subclasses set selectedPosition in
 * their constructors and read it in convert to show a marker. setSelectedPosition moves the
 * selection and redraws only the old and new rows.
 */
package com.syderia.rnine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder>
        extends BaseQuickAdapter<T, VH> {
    /**
     * Starts at 0 unless a subclass sets it. A value below 0 or past the end makes getSelectedItem
     * return null.
     */
    protected int selectedPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public T getSelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < getDefItemCount()) {
            return getItem(selectedPosition);
        }
        return null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns false and changes nothing when the position is unchanged or past the last row; only
     * the upper bound is checked. Moving from 2 to 4 redraws rows 2 and 4.
     */
    public boolean setSelectedPosition(int position) {
        if (this.selectedPosition == position) {
            return false;
        }
        if (position > getItemCount() - 1) {
            return false;
        }
        int oldPosition = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
        return true;
    }
}
