/*
 * Supplies one shared, lazily filled list of 11 color ints: black and white first, then nine
 * colors parsed from hex strings.
 */
package com.syderia.rnine.util;

import android.graphics.Color;
import android.os.Environment;

import java.util.ArrayList;

public class ColorPalette {

    private static final ArrayList<Integer> COLORS;

    static {
        Environment.getExternalStorageDirectory().getAbsolutePath();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        // COLORS is the only list the static block keeps, and it starts empty so that getColors
        // fills it on the first call.
        COLORS = new ArrayList<>();
        new ArrayList<>();
    }

    public static ArrayList<Integer> getColors() {
        // Filling only when the list is empty means later calls return the same instance without
        // duplicates; a caller that changes the returned list changes it for every caller.
        if (COLORS.isEmpty()) {
            COLORS.add(Color.BLACK);
            COLORS.add(Color.WHITE);
            COLORS.add(Color.parseColor("#E02020"));
            COLORS.add(Color.parseColor("#FA6400"));
            COLORS.add(Color.parseColor("#F7B500"));
            COLORS.add(Color.parseColor("#6DD400"));
            COLORS.add(Color.parseColor("#44D7B6"));
            COLORS.add(Color.parseColor("#32C5FF"));
            COLORS.add(Color.parseColor("#0091FF"));
            COLORS.add(Color.parseColor("#6236FF"));
            COLORS.add(Color.parseColor("#0544AB"));
        }
        return COLORS;
    }
}
