/* Replacement for RxFFmpeg's RxFFmpegProgress (io.microshow.rxffmpeg): one progress or finish event. */
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public static final int STATE_PROGRESS = 0;
    public static final int STATE_FINISH = 1;

    public int state;
    /** Percent done, 0-100. */
    public int progress;
    /** Output time reached, in microseconds. */
    public long progressTime;

    public RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
