/* Replacement for VideoEffect's preview-surface callback (com.marvhong.videoeffect). */
package com.marvhong.videoeffect;

import android.graphics.SurfaceTexture;

public interface IVideoSurface {
    /** The preview's surface is ready for a player to draw into. */
    void onCreated(SurfaceTexture surfaceTexture);
}
