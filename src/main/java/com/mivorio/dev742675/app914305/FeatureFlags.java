package com.mivorio.dev742675.app914305;

import android.content.Context;
import android.content.Intent;

/**
 * The build's feature switches and the app-sharing intent.
 */
public final class FeatureFlags {

    public static boolean isWallpaperDisabled() {
        return false;
    }

    /**
     * A chooser for a plain-text message naming the app and its store page.
     */
    public static Intent createShareIntent(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), context.getPackageName()));
        return Intent.createChooser(share, context.getString(R.string.share_using));
    }
}
