/* Replacement for EpMedia's EpVideo (VideoHandle): a source video with an optional clip range and crop. */
package VideoHandle;

public class EpVideo {
    final String path;
    float clipStart, clipDuration;
    String crop;

    public EpVideo(String path) {
        this.path = path;
    }

    public EpVideo clip(float start, float duration) {
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    public EpVideo crop(float width, float height, float x, float y) {
        crop = "crop=" + width + ":" + height + ":" + x + ":" + y;
        return this;
    }
}
