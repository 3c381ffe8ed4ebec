/* Replacement for EpMedia's OnEditorListener (VideoHandle): the result callbacks of an edit. */
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** Fraction done, 0-1. */
    void onProgress(float progress);
}
