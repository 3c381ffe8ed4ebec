/* Replacement for VideoEffect's filter factory (com.marvhong.videoeffect): the filter for a type. */
package com.marvhong.videoeffect.filter;

public class FilterFactory {
    public static GlFilter createFilter(FilterType type) {
        switch (type) {
            case GRAY:
                return new GlFilter("hue=s=0");
            case SEPIA:
                return new GlFilter("colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131");
            case INVERT:
                return new GlFilter("negate");
            default:
                return new GlFilter("null");
        }
    }
}
