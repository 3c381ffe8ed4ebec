/*
 * Turns sticker data into an ImageView or TextView, adds it centred at wrap-content size, and
 * moves it by touch. Every touch is intercepted, so onTouchEvent sees whole gestures. On
 * ACTION_DOWN it picks the child under the finger into target. Each later event sets that child's
 * translation, scale and rotation by applying the detector's transform to the start fields. Those
 * fields are re-read whenever the detector creates a new tracker.
 */
package com.syderia.rnine.view.sticker;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds stickers as child views, placed in the middle; a finger drags the touched one, two fingers
 * also scale and rotate it.
 */
public class StickerHolderView extends FrameLayout {
    private View target;
    /**
     * Pose of target when the detector last created its tracker; the transform adds to translation
     * and rotation and multiplies scale.
     */
    private float startX, startY, startScale, startRotation;

    public StickerHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Density.density = getResources().getDisplayMetrics().density;
    }

    /**
     * Any Sticker that is not an ImageSticker is cast to TextSticker, so any other subclass throws
     * ClassCastException here.
     */
    public View addSticker(Sticker sticker) {
        View view;
        if (sticker instanceof ImageSticker) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(((ImageSticker) sticker).getResourceId());
            view = image;
        } else {
            TextSticker text = (TextSticker) sticker;
            TextView textView = new TextView(getContext());
            textView.setText(text.getText());
            textView.setTextColor(text.getColor());
            textView.setBackgroundColor(text.getBackgroundColor());
            textView.setTypeface(text.getTypeface());
            textView.setGravity(text.getAlign() == Paint.Align.LEFT ? Gravity.START
                    : text.getAlign() == Paint.Align.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
            view = textView;
        }
        addSticker(view);
        return view;
    }

    public void addSticker(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches move the stickers; the views inside never get them.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchGestureDetector detector = new TouchGestureDetector(event, 1f, 0f, 0f);
        if (detector.getAction() == MotionEvent.ACTION_DOWN) {
            target = null;
            Rect rect = new Rect();
            // Walks children from the last added, which draws on top, to the first, and stops at
            // the first hit. getHitRect includes the child's translation and scale, so a dragged
            // sticker is found where it now shows.
            for (int i = getChildCount() - 1; i >= 0 && target == null; i--) {
                getChildAt(i).getHitRect(rect);
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    target = getChildAt(i);
                }
            }
        }
        if (target == null) {
            // Returning false on a missed ACTION_DOWN leaves the gesture unclaimed, so the rest of
            // that gesture does not reach this method.
            return false;
        }
        // The detector measures from where the fingers were when their number last changed.
        if (detector.isTrackerCreated()) {
            startX = target.getTranslationX();
            startY = target.getTranslationY();
            startScale = target.getScaleX();
            startRotation = target.getRotation();
        }
        TouchGestureDetector.Transform transform = detector.getTransform();
        target.setTranslationX(startX + transform.dx);
        target.setTranslationY(startY + transform.dy);
        target.setScaleX(startScale * transform.scaleFactor);
        // Both axes start from scaleX's value and take the same factor, so the aspect ratio is
        // kept; start 1.5 with factor 2 gives 3 on both.
        target.setScaleY(startScale * transform.scaleFactor);
        target.setRotation(startRotation + transform.rotation);
        return true;
    }
}
