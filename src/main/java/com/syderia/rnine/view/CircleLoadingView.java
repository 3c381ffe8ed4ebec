/*
 * Draws a circular progress indicator: a ring of 24 tick strokes around the view centre, with
 * ticks inside the current progress in the progress colour and the rest in the background colour,
 * and the whole-number percentage in the middle. The constructors read the optional attributes and
 * build both paints once. setProgress stores the value and invalidates, and onDraw repaints
 * everything from it.
 */
package com.syderia.rnine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.syderia.rnine.R;

public class CircleLoadingView extends View {

    private Paint paint;
    private Paint textPaint;

    private int bgColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private int textColor = Color.BLUE;
    private int textSize = 20;
    private float progress = 0f;
    private Context context;

    public CircleLoadingView(Context context) {
        super(context);
        initView(context, null);
    }

    public CircleLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CircleLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Each tick is the same vertical line near the top edge; after each one the canvas turns 15
     * degrees about the centre, so 24 turns cover the circle. The save and restore calls undo the
     * built-up rotation so the text is drawn upright.
     */
    private void drawLoading(Canvas canvas) {
        canvas.save();
        int lineHeight = QMUIDisplayHelper.dp2px(context, 15);
        int top = QMUIDisplayHelper.dp2px(context, 5);
        // 24个刻度，每个间隔15度，进度之内的刻度用进度颜色
        for (int i = 0; i < 24; i++) {
            // Tick i lights when progress exceeds i times about 4.17. At 50, ticks 0 to 11 light,
            // because 11 × 4.17 ≈ 45.8 is below 50 but 12 × 4.17 = 50 is not. At 0 none light, and
            // above about 95.8 all 24 light, since values are not clamped.
            if (progress > i * (100f / 24)) {
                paint.setColor(progressColor);
            } else {
                paint.setColor(bgColor);
            }
            canvas.drawLine(getWidth() / 2f, top, getWidth() / 2f, lineHeight, paint);
            canvas.rotate(15, getWidth() / 2f, getHeight() / 2f);
        }
        canvas.restore();
        // The cast truncates, so 45.9 shows as 45%.
        String text = ((int) progress) + "%";
        Rect txtRect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), txtRect);
        // Half the text bounds is subtracted from x and added to the baseline, which places the
        // string roughly at the centre.
        canvas.drawText(text, getWidth() / 2 - txtRect.width() / 2, getHeight() / 2f + txtRect.height() / 2f, textPaint);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleLoadingView);
            bgColor = typedArray.getColor(R.styleable.CircleLoadingView_loading_bg_color, bgColor);
            progressColor = typedArray.getColor(R.styleable.CircleLoadingView_loading_progress_color, progressColor);
            textColor = typedArray.getColor(R.styleable.CircleLoadingView_loading_text_color, textColor);
            textSize = typedArray.getDimensionPixelSize(R.styleable.CircleLoadingView_loading_text_size, textSize);
            // Without attributes the field defaults stay in place, including a text size of 20 raw
            // pixels.
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(QMUIDisplayHelper.dp2px(context, 4));

        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLoading(canvas);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
