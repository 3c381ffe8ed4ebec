/*
 * Adapts RxFFmpeg's subscriber callbacks to a simpler listener that also receives the configured
 * output path. Each callback is forwarded only while the activity held through a weak reference is
 * still reachable and a listener is set, so events that arrive after that activity has been
 * collected are dropped. The setters return this so that listener and path can be chained.
 */
package com.syderia.rnine.util;

import com.syderia.rnine.base.BaseActivity;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.lang.ref.WeakReference;

public class FfmpegSubscriber extends RxFFmpegSubscriber {
    private String outputPath;
    private FfmpegListener listener;
    /**
     * A weak reference lets the activity be garbage-collected while a long FFmpeg job still holds
     * this subscriber.
     */
    private final WeakReference<BaseActivity> activityRef;

    public FfmpegSubscriber(BaseActivity mActivity) {
        activityRef = new WeakReference<>(mActivity);
    }

    public FfmpegSubscriber setListener(FfmpegListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onError and onFinish pass whatever value is set when they run, or null if it was never set.
     */
    public FfmpegSubscriber setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    @Override
    public void onCancel() {
        if (activityRef.get() != null) {
            if (listener != null) listener.cancel();
        }
    }

    @Override
    public void onError(String message) {
        // The message is printed even when the activity is gone and nothing is forwarded.
        System.out.println("出错了 onError：" + message);
        if (activityRef.get() != null) {
            if (listener != null) listener.onError(message, outputPath);
        }
    }

    @Override
    public void onFinish() {
        if (activityRef.get() != null) {
            if (listener != null) listener.onSuccess(outputPath);
        }
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        if (activityRef.get() != null) {
            if (listener != null) listener.onProgress(progress);
        }
    }

    public interface FfmpegListener {
        void cancel();
        void onError(String message, String outputPath);
        void onProgress(int progress);
        void onSuccess(String outputPath);
    }
}
