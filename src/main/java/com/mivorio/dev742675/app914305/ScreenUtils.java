/*
 * Reads two display facts: the adaptive_columns boolean resource, and the display's width in
 * pixels.
 */
package com.mivorio.dev742675.app914305;

import android.content.Context;

public final class ScreenUtils {

    public static boolean useAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    /**
     * The display's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
