/*
 * Offers eight watermark templates, each a layout whose id also serves as its item type. Their
 * text is filled from a shared location model and the current clock. convert picks the fields to
 * set by layout id, and the first template binds nothing. A main-thread handler wakes at each
 * minute boundary to redraw the two rows that show hours and minutes. The loop stops when the
 * adapter is detached from its RecyclerView.
 */
package com.syderia.rnine.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brain.cave.challenge.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syderia.rnine.entity.WatermarkLocationModel;
import com.syderia.rnine.entity.WatermarkModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public final class WatermarkAdapter extends BaseMultiItemQuickAdapter<WatermarkModel, BaseViewHolder> {

    /**
     * Supplies the location text for templates 2, 3, 6 and 8. It is read only at bind time, so new
     * values appear only when a row is rebound.
     */
    private final WatermarkLocationModel locationModel = new WatermarkLocationModel();

    /**
     * One formatter is shared and its pattern is swapped before each use. Every branch must set
     * its own pattern rather than rely on the one a previous branch left behind.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    private final MinuteTickHandler tickHandler = new MinuteTickHandler();

    public WatermarkAdapter() {
        // Each model carries its layout id. The list is wrapped in an ArrayList so the data stays
        // resizable.
        super(new ArrayList<>(Arrays.asList(
                new WatermarkModel(R.layout.item_watermark01),
                new WatermarkModel(R.layout.item_watermark02),
                new WatermarkModel(R.layout.item_watermark03),
                new WatermarkModel(R.layout.item_watermark04),
                new WatermarkModel(R.layout.item_watermark05),
                new WatermarkModel(R.layout.item_watermark06),
                new WatermarkModel(R.layout.item_watermark07),
                new WatermarkModel(R.layout.item_watermark08)))
        );
        // Each layout id is registered as both item type and layout. This matches the type stored
        // in each model and lets convert switch on layout ids.
        addItemType(R.layout.item_watermark01, R.layout.item_watermark01);
        addItemType(R.layout.item_watermark02, R.layout.item_watermark02);
        addItemType(R.layout.item_watermark03, R.layout.item_watermark03);
        addItemType(R.layout.item_watermark04, R.layout.item_watermark04);
        addItemType(R.layout.item_watermark05, R.layout.item_watermark05);
        addItemType(R.layout.item_watermark06, R.layout.item_watermark06);
        addItemType(R.layout.item_watermark07, R.layout.item_watermark07);
        addItemType(R.layout.item_watermark08, R.layout.item_watermark08);
        // The minute loop starts as soon as the adapter is built, even before it is attached to a
        // list.
        tickHandler.scheduleNextTick();
    }

    @Override
    protected void convert(BaseViewHolder helper, WatermarkModel item) {
        switch (item.getItemType()) {
            case R.layout.item_watermark02 -> {
                helper.setText(R.id.tv_item2, locationModel.getLatitude());
                helper.setText(R.id.tv_item4, locationModel.getLongitude());
            }
            case R.layout.item_watermark03 ->
                    helper.setText(R.id.tv_item, locationModel.getProvince());
            // Time and date come from one Calendar snapshot, so both fields agree. The pattern is
            // reset to yyyy.MM.dd afterwards.
            case R.layout.item_watermark04 -> {
                Calendar calendar = Calendar.getInstance();
                dateFormat.applyPattern("HH:mm");
                helper.setText(R.id.tv_item1, dateFormat.format(calendar.getTime()));
                dateFormat.applyPattern("yyyy.MM.dd");
                helper.setText(R.id.tv_item2, dateFormat.format(calendar.getTime()));
            }
            // Calendar months are zero-based, so 1 is added before padding. For example, MONTH 2
            // becomes "03". The day is also padded to two digits.
            case R.layout.item_watermark05 -> {
                Calendar calendar = Calendar.getInstance();
                String format = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
                helper.setText(R.id.tv_item1,format);
                helper.setText(R.id.tv_item2, String.valueOf(calendar.get(Calendar.YEAR)));
                format = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
                helper.setText(R.id.tv_item3, format);
            }
            // After this branch the formatter is left on HH:mm.
            case R.layout.item_watermark06 -> {
                helper.setText(R.id.tv_item1, locationModel.getCity());
                Calendar calendar = Calendar.getInstance();
                dateFormat.applyPattern("yyyy-MM-dd");
                helper.setText(R.id.tv_item2, dateFormat.format(calendar.getTime()));
                dateFormat.applyPattern("HH:mm");
                helper.setText(R.id.tv_item3, dateFormat.format(calendar.getTime()));
            }
            case R.layout.item_watermark07 -> {
                Calendar calendar = Calendar.getInstance();
                helper.setText(R.id.tv_item1, weekdayName(calendar.get(Calendar.DAY_OF_WEEK)));
                String format = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
                helper.setText(R.id.tv_item2, format);
            }
            case R.layout.item_watermark08 -> {
                helper.setText(R.id.tv_item1, locationModel.getProvince());
                Calendar calendar = Calendar.getInstance();
                dateFormat.applyPattern("yyyy.MM.dd");
                // The date and the weekday name are joined with one space.
                String text = dateFormat.format(calendar.getTime()) + " " + weekdayName(calendar.get(Calendar.DAY_OF_WEEK));
                helper.setText(R.id.tv_item2, text);
            }
            default -> {
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // No list shows the templates any more, so the per-minute refresh stops.
        tickHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Maps Calendar DAY_OF_WEEK values to Chinese weekday names. Values 2 through 7 are Monday
     * through Saturday, and 1 or any other value gives Sunday.
     */
    private final String weekdayName(int dayOfWeek) {
        String str;
        switch (dayOfWeek) {
            case 2 -> str = "星期一";
            case 3 -> str = "星期二";
            case 4 -> str = "星期三";
            case 5 -> str = "星期四";
            case 6 -> str = "星期五";
            case 7 -> str = "星期六";
            default -> str = "星期日";
        }
        return str;
    }

    // Refreshes the time-showing watermarks at the start of every minute.
    private class MinuteTickHandler extends Handler {
        /**
         * Bound to the main looper, so the notify calls in handleMessage run on the UI thread.
         */
        MinuteTickHandler() {
            super(Looper.getMainLooper());
        }

        public final void scheduleNextTick() {
            // The delay runs to the next whole minute. At second 42 it is (60 - 42) * 1000 = 18000
            // ms, and at second 0 it is a full 60000 ms. Milliseconds are ignored, so the tick can
            // land up to a second after the boundary.
            long delayMillis = (long) (60 - Calendar.getInstance().get(Calendar.SECOND)) * 1000L;
            sendEmptyMessageDelayed(0, delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            // Positions 3 and 5 are item_watermark04 and item_watermark06, the templates that show
            // HH:mm. The date-only templates are not redrawn here.
            notifyItemChanged(3);
            notifyItemChanged(5);
            // Rescheduling from inside the handler keeps the loop going one minute at a time.
            scheduleNextTick();
        }
    }
}
