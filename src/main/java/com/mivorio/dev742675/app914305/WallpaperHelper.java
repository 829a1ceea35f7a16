package com.mivorio.dev742675.app914305;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo is set as wallpaper: through the ATTACH_DATA chooser, or the system's picker.
 */
public final class WallpaperHelper {

    /**
     * False: the chooser is used wherever Android offers it.
     */
    public static boolean isChooserPreferred() {
        return false;
    }

    public static boolean hasPicker() {
        return !MivorioApplication.getInstance().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0).isEmpty();
    }

    public static void showPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
