/*
 * A LitePal-persisted media record holding a title, file path, thumbnail, date text, size,
 * duration, id, and a flag that tells videos apart from other media. String fields start as empty
 * strings and numbers at zero, so a new instance has no null text to check before display.
 */
package com.syderia.rnine.util;

import org.litepal.crud.LitePalSupport;

public final class ProductVideoInfo extends LitePalSupport {
    private long duration;
    private long id;
    private long size;
    private String title = "";
    private String path = "";
    private String thumb = "";
    private String dateStr = "";
    /**
     * Stays false until setVideo is called, so a fresh record does not count as a video.
     */
    private boolean isVideo;

    public ProductVideoInfo() {
    }

    public final String getDateStr() {
        return this.dateStr;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getId() {
        return this.id;
    }

    public final String getPath() {
        return this.path;
    }

    public final long getSize() {
        return this.size;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isVideo() {
        return this.isVideo;
    }

    public final void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }
}
