package com.syderia.rnine.entity;

import com.brain.cave.challenge.R;
import com.syderia.rnine.App;

/**
 * The channel the app is published on, as sent to the server (the `channel` string).
 */
public class ChannelIdConfig {
    public static String getValue() {
        // Needs App.getInstance() to be set, so it cannot be read before the application has
        // started.
        return App.getInstance().getString(R.string.channel);
    }
}
