/* Replacement for RangeSeekBar (com.jaygoo.widget): a two-thumb range bar; touch drags the nearer thumb. */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final SeekBar rightSeekBar = new SeekBar(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float min = 0;
    private float max = 100;
    private float minInterval = 0;
    private SeekBar dragging;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View; the library's own layout attributes, such as min, max and
     * mode, are not read here. The range therefore stays 0 to 100 until setRange is called.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 10 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        rightSeekBar.value = max;
    }

    /**
     * Takes any values with no check; the library throws IllegalArgumentException when max is not
     * above min, or minInterval is negative or not below max - min.
     */
    public void setRange(float min, float max, float minInterval) {
        this.min = min;
        this.max = max;
        this.minInterval = minInterval;
        setProgress(leftSeekBar.value, rightSeekBar.value);
    }

    public void setProgress(float leftValue, float rightValue) {
        leftSeekBar.value = Math.max(min, Math.min(leftValue, max));
        rightSeekBar.value = Math.max(leftSeekBar.value, Math.min(rightValue, max));
        changed(false);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (radius * 2 + paint.getTextSize() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - getPaddingBottom() - radius;
        float left = xOf(leftSeekBar.value);
        float right = xOf(rightSeekBar.value);
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackStart(), y, trackEnd(), y, paint);
        paint.setColor(Color.rgb(0x21, 0x96, 0xf3));
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(Color.rgb(0x0d, 0x47, 0xa1));
        canvas.drawCircle(left, y, radius, paint);
        canvas.drawCircle(right, y, radius, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(leftSeekBar.indicatorText, left, y - radius * 1.5f, paint);
        canvas.drawText(rightSeekBar.indicatorText, right, y - radius * 1.5f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueOf(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                boolean nearerLeft = Math.abs(value - leftSeekBar.value) < Math.abs(value - rightSeekBar.value)
                        || (leftSeekBar.value == rightSeekBar.value && value < leftSeekBar.value);
                dragging = nearerLeft ? leftSeekBar : rightSeekBar;
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == leftSeekBar);
                }
                moveTo(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(value);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, dragging == leftSeekBar);
                }
                dragging = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float value) {
        if (dragging == leftSeekBar) {
            leftSeekBar.value = Math.max(min, Math.min(value, rightSeekBar.value - minInterval));
        } else {
            rightSeekBar.value = Math.min(max, Math.max(value, leftSeekBar.value + minInterval));
        }
        changed(true);
    }

    private void changed(boolean fromUser) {
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.value, rightSeekBar.value, fromUser);
        }
        invalidate();
    }

    private float trackStart() {
        return getPaddingLeft() + radius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - radius;
    }

    private float xOf(float value) {
        return max == min ? trackStart() : trackStart() + (value - min) / (max - min) * (trackEnd() - trackStart());
    }

    private float valueOf(float x) {
        float width = trackEnd() - trackStart();
        return width <= 0 ? min : min + (x - trackStart()) / width * (max - min);
    }
}
