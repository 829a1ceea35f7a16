/*
 * Stand-in for the ad service, which is not rebuilt here: it never has an ad, so banner
 * containers stay empty and an action waiting on an interstitial runs at once.
 */
package com.mivorio.dev742675.app914305;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    private static final InterstitialHelperBase interstitialHelper = new NoAdInterstitialHelper();

    public static void loadBanner(Activity activity, LinearLayout container, AdConfig.Placement placement) {
    }

    public static void initialize() {
    }

    public static void onInterstitialFinished() {
    }

    public static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    /**
     * An interstitial that never loads, so showInterstitial runs its action at once.
     */
    static final class NoAdInterstitialHelper extends InterstitialHelperBase {

        @Override
        protected boolean canShowIn(Activity activity) {
            return true;
        }

        @Override
        protected int getState() {
            return ActionTiming.AFTER_SHOW;
        }

        @Override
        protected boolean isAvailable() {
            return false;
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean tryShowAd() {
            return false;
        }
    }
}
