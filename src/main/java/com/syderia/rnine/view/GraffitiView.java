/*
 * Implements a finger-drawing surface whose strokes go into an offscreen ARGB bitmap instead of
 * straight onto the view. createBitmap, or setSize which calls it, allocates that bitmap and its
 * canvas. Each touch move then draws a segment from the previous touch point to the new one with
 * the colour paint or the eraser paint, chosen by the eraser flag, and requests a redraw. onDraw
 * copies the bitmap to the view's top-left corner, and detaching from the window recycles it.
 */
package com.syderia.rnine.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 涂鸦自定义View，支持画笔和橡皮擦
 */
public class GraffitiView extends View {
    //实际上就是画在了这个上面
    private Bitmap paintBit;
    //创建画布的东西
    private Canvas paintCanvas = null;

    private Paint paint;
    private Paint eraserPaint;
    private int width = 200;
    private int height = 200;
    //画笔的颜色，这个可以在起初设置，也可以每次设置
    private int color = Color.WHITE;
    /**
     * The previous touch point is set on press and moved forward after each segment, so
     * consecutive segments join into one continuous stroke.
     */
    private float lastX;
    private float lastY;
    /**
     * This turns true after the first move segment is drawn; nothing in this class sets it back,
     * not even setSize.
     */
    private boolean drawn = false;
    private boolean eraser;


    public GraffitiView(Context context) {
        super(context);
        initPaints();
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GraffitiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // 设置画笔的一系列属性
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5);

        eraserPaint = new Paint();
        // With DST_IN the destination keeps its colour, but its alpha is multiplied by this
        // paint's alpha. Since that alpha is 0, every pixel under an eraser stroke becomes fully
        // transparent instead of being painted over.
        eraserPaint.setAlpha(0);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setStyle(Paint.Style.STROKE);

        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeWidth(5);
    }

    public void createBitmap() {
        //创建可编辑的空白图片
        paintBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //创建画布
        paintCanvas = new Canvas(paintBit);
    }

    public boolean isEraser() {
        return eraser;
    }

    public boolean isDrawn() {
        return drawn;
    }

    /**
     * This replaces the bitmap with a new blank one of the given size, so anything drawn so far is
     * lost.
     */
    public void setSize(int w, int h) {
        width = w;
        height = h;
        createBitmap();
    }

    public int getColor() {
        return color;
    }

    public float getEraserWidth() {
        return eraserPaint.getStrokeWidth();
    }

    public float getGraffitiWidth() {
        return paint.getStrokeWidth();
    }

    public Bitmap getPaintBit() {
        return paintBit;
    }

    //设置是否是橡皮擦模式
    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (paintBit != null && !paintBit.isRecycled()) {
            paintBit.recycle();
            paintBit = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paintBit != null) {
            System.out.println(paintBit.getWidth() + "_" + paintBit.getHeight());
            canvas.drawBitmap(paintBit, 0, 0, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        float newX = event.getX();
        float newY = event.getY();
        switch (event.getAction()) {
            // Returning true for the press claims the gesture, which is what makes the view
            // receive the move events that follow.
            case MotionEvent.ACTION_DOWN:
                //保存当前按下的点的坐标
                lastX = newX;
                lastY = newY;
                //表示我自己处理事件
                return true;
            // paintCanvas must already exist here, so createBitmap or setSize has to run before
            // the user draws.
            case MotionEvent.ACTION_MOVE:
                //是否是橡皮擦模式
                //在画布上画从lastX,lastY,到newX,newY的线
                paintCanvas.drawLine(lastX, lastY, newX, newY, eraser ? eraserPaint : paint);
                //重新保存点的坐标
                lastX = newX;
                lastY = newY;
                //请求重新绘制
                postInvalidate();
                drawn = true;
                return true;
            // Ending a gesture only returns false; there is nothing left to commit, because each
            // segment was drawn into the bitmap during the moves.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return false;
        }
        return result;
    }

    public void setColor(int color) {
        //设置画笔颜色
        this.color = color;
        paint.setColor(color);
    }

    public void setEraserWidth(float width) {
        //设置橡皮擦宽度
        eraserPaint.setStrokeWidth(width);
    }

    public void setGraffitiWidth(float width) {
        //设置画笔宽度
        paint.setStrokeWidth(width);
    }
}
