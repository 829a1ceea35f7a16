package com.mivorio.dev742675.app914305;

import android.app.Application;

/**
 * The app's Application; getInstance() returns the running instance for code that has no Context
 * at hand.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
