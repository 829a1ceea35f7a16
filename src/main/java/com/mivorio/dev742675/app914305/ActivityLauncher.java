package com.mivorio.dev742675.app914305;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens, letting an interstitial ad run around the start when one can show.
 */
public final class ActivityLauncher {

    public static void start(final Activity activity, final Intent intent) {
        InterstitialHelperBase helper = AdLoader.getInterstitialHelper();
        if (helper != null && helper.canShowIn(activity)) {
            helper.showInterstitial(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }
}
