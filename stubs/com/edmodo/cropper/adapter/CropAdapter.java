/* Replacement for the cropper copy's CropAdapter (com.edmodo.cropper, not upstream): a row of crop ratios, one selected. */
package com.edmodo.cropper.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.model.CropRatio;

import java.util.Arrays;
import java.util.List;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.ViewHolder> {
    public interface OnItemSelectedListener {
        void onItemSelected(CropRatio ratio);
    }

    private final List<CropRatio> ratios = Arrays.asList(
            new CropRatio("自由", false, 0, 0),
            new CropRatio("1:1", true, 1, 1),
            new CropRatio("3:4", true, 3, 4),
            new CropRatio("4:3", true, 4, 3),
            new CropRatio("9:16", true, 9, 16),
            new CropRatio("16:9", true, 16, 9));
    private int selected;
    private int normalColor = 0xff888888;
    private int selectedColor = 0xff000000;
    private OnItemSelectedListener listener;

    public void setNormalColor(int color) {
        normalColor = color;
        notifyDataSetChanged();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selected = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemSelected(ratios.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(ratios.get(position).getName());
        view.setTextColor(position == selected ? selectedColor : normalColor);
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView view) {
            super(view);
        }
    }
}
