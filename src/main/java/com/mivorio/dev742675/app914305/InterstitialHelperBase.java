/*
 * Base for interstitial ad helpers that run a caller's action before, together with, or after an
 * ad, depending on the ActionTiming value a subclass returns from getState. showInterstitial
 * stores the action and tries to show the ad; subclasses call onLoadFinished and onShowFinished,
 * which run it for AFTER_LOAD and AFTER_SHOW. runPendingAction clears the action after running it,
 * so later calls find nothing to run, and every path reports to AdLoader.onInterstitialFinished.
 * The class also keeps static state for an audio broadcast receiver, which captures the
 * broadcast's audio item on a Paused state while awaitingAudio is set.
 */
package com.mivorio.dev742675.app914305;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase
{
    private Runnable pendingAction;

    /**
     * For BEFORE_AD the action runs before any attempt to show the ad. If tryShowAd returns false,
     * or the state is WITH_AD, the action runs right after the attempt. For AFTER_LOAD and
     * AFTER_SHOW with a shown ad, the action waits for the matching callback. Returns whether the
     * ad was shown.
     */
    public final boolean showInterstitial(final Runnable runnable)
    {
        this.pendingAction = runnable;
        if (this.getState() == ActionTiming.BEFORE_AD)
        {
            this.runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        boolean shown = this.tryShowAd();
        if (!shown || this.getState() == ActionTiming.WITH_AD)
        {
            // Run the action now when the ad could not be shown or does not delay it
            this.runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        return shown;
    }

    private void runPendingAction()
    {
        if (this.pendingAction != null)
        {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    protected abstract boolean canShowIn(final Activity activity);

    protected abstract int getState();

    protected final void onLoadFinished()
    {
        // AFTER_SHOW actions wait for onShowFinished.
        if (this.getState() == ActionTiming.AFTER_LOAD)
        {
            this.runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    protected final void onShowFinished()
    {
        if (this.getState() == ActionTiming.AFTER_SHOW)
        {
            this.runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    protected abstract boolean isAvailable();

    protected abstract boolean isLoaded();

    protected abstract void loadAd();

    protected void onClosed()
    {
    }

    protected abstract boolean tryShowAd();
    static boolean awaitingAudio;
    static AudioItem pendingAudioItem;
    boolean callbackEnabled = true;
    static Context appContext;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        public AudioServiceReceiver()
        {
        }

        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            boolean isPaused = false;

            if (intent != null && "".equals(intent.getAction()))
            {
                final String stateStr = intent.getStringExtra("");
                switch(PlayerStates.PlaybackState.valueOf(stateStr)) {

                case Preparing:
                case Stopped:
                case Playing:
                    break;

                case Paused:
                    isPaused = true;
                    break;

                default:
                    return;

                }

                // Only a Paused state captures the item, and only once for each time awaitingAudio
                // is set, because the flag is cleared here.
                if (isPaused) {
                    if (awaitingAudio) {
                        pendingAudioItem = intent.getParcelableExtra("");
                        awaitingAudio = false;
                    }
                }
            }
        }
    }

    /**
     * Unregisters the receiver from LocalBroadcastManager, which drops every registration of it.
     * audioReceiver is then nulled, so a second call does nothing.
     */
    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch(IllegalArgumentException e) {
                Log.e(InterstitialHelperBase.class.getSimpleName(), "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            audioReceiver = null;
        }
    }
}
