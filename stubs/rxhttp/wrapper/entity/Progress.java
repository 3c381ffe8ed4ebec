/* Replacement for RxHttp's Progress (rxhttp.wrapper.entity): a download's percentage. */
package rxhttp.wrapper.entity;

public class Progress {
    private final int progress;

    public Progress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
