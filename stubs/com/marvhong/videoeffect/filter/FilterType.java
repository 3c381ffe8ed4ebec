/* Replacement for VideoEffect's filter types (com.marvhong.videoeffect). */
package com.marvhong.videoeffect.filter;

public enum FilterType {
    NONE, GRAY, SEPIA, INVERT
}
