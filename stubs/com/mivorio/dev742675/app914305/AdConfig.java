/*
 * Stand-in for the ad service's configuration, which is not rebuilt here: only the banner
 * placement that the screens name.
 */
package com.mivorio.dev742675.app914305;

public final class AdConfig {

    public enum Placement {
        CONTENT
    }
}
