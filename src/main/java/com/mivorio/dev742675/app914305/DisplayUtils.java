package com.mivorio.dev742675.app914305;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtils {

    /**
     * The larger side of the display, in pixels.
     */
    public static int getMaxImageSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
