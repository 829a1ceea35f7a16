package com.mivorio.dev742675.app914305;

import android.app.Application;

/**
 * The app's Application; a() returns the running instance for code that has no Context at hand.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication a() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
