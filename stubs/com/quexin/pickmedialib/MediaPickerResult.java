/* Replacement for the media picker's result (com.quexin.pickmedialib): the picked files and the request's tag. */
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class MediaPickerResult {
    private final boolean success;
    private final int tag;
    private final ArrayList<MediaModel> data;

    public MediaPickerResult(boolean success, int tag, ArrayList<MediaModel> data) {
        this.success = success;
        this.tag = tag;
        this.data = data;
    }

    /** True when at least one file was picked. */
    public boolean isSuccess() {
        return success;
    }

    public int getTag() {
        return tag;
    }

    public ArrayList<MediaModel> getData() {
        return data;
    }

    public MediaModel getFirstItem() {
        return data.get(0);
    }

    public String getFirstPath() {
        return data.get(0).getPath();
    }
}
