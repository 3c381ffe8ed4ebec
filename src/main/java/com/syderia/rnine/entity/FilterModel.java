/*
 * An immutable filter option pairing an icon resource, a label and a FilterType from the
 * video-effect library; getVideoModel builds the set of choices.
 */
package com.syderia.rnine.entity;

import com.brain.cave.challenge.R;
import com.marvhong.videoeffect.filter.FilterType;

import java.util.ArrayList;
import java.util.List;

public class FilterModel {
    private final int icon;
    private final String title;
    private final FilterType type;

    public FilterModel(int icon, String title, FilterType type) {
        this.icon = icon;
        this.title = title;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public FilterType getType() {
        return type;
    }

    /** The video filters; the first is "no filter". */
    public static List<FilterModel> getVideoModel() {
        // A new list is built on every call, so a caller may reorder or trim it without affecting
        // later calls.
        List<FilterModel> list = new ArrayList<>();
        list.add(new FilterModel(R.mipmap.ic_filter_none, "无滤镜", FilterType.NONE));
        list.add(new FilterModel(R.mipmap.ic_filter_gray, "黑白", FilterType.GRAY));
        list.add(new FilterModel(R.mipmap.ic_filter_sepia, "怀旧", FilterType.SEPIA));
        list.add(new FilterModel(R.mipmap.ic_filter_invert, "反色", FilterType.INVERT));
        return list;
    }
}
