/* Replacement for VideoEffect's filter-job parameters (com.marvhong.videoeffect): source, output, filter and size. */
package com.marvhong.videoeffect;

import com.marvhong.videoeffect.filter.GlFilter;

public class FilterParams {
    public String srcPath;
    public String destPath;
    public GlFilter filter;
    /** Output size; null keeps the source's. */
    public Resolution resolution;
}
