/* Replacement for VideoEffect's GlFilter (com.marvhong.videoeffect): a filter, drawn by ffmpeg's filter of the same effect. */
package com.marvhong.videoeffect.filter;

public class GlFilter {
    final String ffmpegFilter;

    GlFilter(String ffmpegFilter) {
        this.ffmpegFilter = ffmpegFilter;
    }

    public String getFfmpegFilter() {
        return ffmpegFilter;
    }
}
