/*
 * A LitePal-persisted record of a local video with its name, url, size and duration. The
 * no-argument constructor chains to the full one, so name and url start as empty strings and size
 * and duration at zero.
 */
package com.syderia.rnine.util;

import org.litepal.crud.LitePalSupport;

public class LocalVideoInfo extends LitePalSupport {
    private String name;
    private String url;
    private long size;
    private long duration;

    public LocalVideoInfo() {
       // Chaining keeps the string fields non-null for records created without arguments,
       // including SecretVideoInfo, which relies on this constructor.
       this("", "", 0, 0);
    }

    public LocalVideoInfo(String name, String url, long size, long duration) {
        this.name = name;
        this.url = url;
        this.size = size;
        this.duration = duration;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getName() {
        return this.name;
    }

    public final long getSize() {
        return this.size;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
