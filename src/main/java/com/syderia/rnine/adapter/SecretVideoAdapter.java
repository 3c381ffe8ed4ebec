/*
 * Lists videos with a name, a duration, a size and an image loaded from the item's url. The
 * constructor passes no data, so the list is supplied later.
 */
package com.syderia.rnine.adapter;

import android.widget.ImageView;

import com.brain.cave.challenge.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syderia.rnine.util.FileUtil;
import com.syderia.rnine.util.SecretVideoInfo;

public class SecretVideoAdapter extends BaseQuickAdapter<SecretVideoInfo, BaseViewHolder> {
    public SecretVideoAdapter() {
        super(R.layout.item_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecretVideoInfo item) {
        helper.setText(R.id.title, item.getName());
        // The Chinese labels mean "duration:" and "size:". FileUtil turns the raw duration and
        // size values into display text.
        helper.setText(R.id.tv_duration, "时长：" + FileUtil.formatDuration(item.getDuration()));
        helper.setText(R.id.tvSize, "大小：" + FileUtil.formatSize(item.getSize()));
        // The image comes from item.getUrl() and goes into the iv view.
        Glide.with(getContext())
                .load(item.getUrl())
                .into((ImageView) helper.getView(R.id.iv));
    }
}
