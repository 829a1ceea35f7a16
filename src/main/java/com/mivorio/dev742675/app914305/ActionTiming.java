package com.mivorio.dev742675.app914305;

/**
 * When InterstitialHelperBase runs its pending action, relative to the interstitial ad.
 */
public final class ActionTiming {
    public static final int BEFORE_AD = 0;
    public static final int WITH_AD = 1;
    public static final int AFTER_LOAD = 2;
    public static final int AFTER_SHOW = 3;
}
