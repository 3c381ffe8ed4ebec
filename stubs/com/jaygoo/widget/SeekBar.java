/* Replacement for RangeSeekBar's thumb (com.jaygoo.widget.SeekBar): one thumb's value and its indicator text. */
package com.jaygoo.widget;

public class SeekBar {
    private final RangeSeekBar owner;
    float value;
    String indicatorText = "";

    SeekBar(RangeSeekBar owner) {
        this.owner = owner;
    }

    /** Text drawn above the thumb. */
    public void setIndicatorText(String text) {
        indicatorText = text;
        owner.invalidate();
    }
}
