/*
 * Declares four playback states as a package-private nested enum.
 */
package com.mivorio.dev742675.app914305;

public final class PlayerStates {

    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }


}
