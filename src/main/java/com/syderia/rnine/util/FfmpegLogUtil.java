/*
 * Prints FFmpeg cancel and progress events to standard output, with the progress value appended.
 */
package com.syderia.rnine.util;

public final class FfmpegLogUtil {
    public static void logCancel(FfmpegSubscriber.FfmpegListener ffmpegListener) {
        System.out.println("cancel");
    }

    public static void logProgress(FfmpegSubscriber.FfmpegListener ffmpegListener, int progress) {
        System.out.println("onProgress " + progress);
    }
}
