// Stand-in for a Play Core internal: its logger.
package com.google.android.play.core.internal;

import android.util.Log;

import java.util.Locale;

/**
 * Logs formatted messages under one tag.
 */
public final class PlayCoreLogger {
    private final String tag;

    public PlayCoreLogger(String tag) {
        this.tag = tag;
    }

    public void info(String format, Object... args) {
        Log.i(tag, String.format(Locale.US, format, args));
    }

    public void error(String format, Object... args) {
        Log.e(tag, String.format(Locale.US, format, args));
    }
}
