package com.syderia.rnine.view.sticker;

import android.graphics.Typeface;

import androidx.annotation.Nullable;

/**
 * An object which provides {@link Typeface} instances
 */

public interface TypefaceProvider {

    /**
     * Returns a Typeface instance
     *
     * @return Typeface from the provider, or null.
     */

    @Nullable
    Typeface getTypeface();
}
