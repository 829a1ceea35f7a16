/*
 * Two Robolectric tests with native graphics: one checks that Glide decodes through the module the
 * manifest names, the other drives InterstitialHelperBase's audio receiver through
 * LocalBroadcastManager. The second test sets the helper's static fields directly, so their values
 * stay in place for whatever runs after it in the same process.
 */
package com.mivorio.dev742675.app914305;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The served packages as the app wires them: Glide's module from the manifest, and the audio
 * receiver on LocalBroadcastManager.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppBuildTest {

    @Test
    public void glideAppliesTheModuleFromTheManifest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final Bitmap[] loaded = new Bitmap[1];
        Glide.with(context).load(Uri.parse("file:///android_asset/" + GalleryGridTest.PHOTO_DIR + "red_circle.jpg"))
                .asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        loaded[0] = resource;
                    }
                });
        // Idling runs the callbacks Glide posts to the main looper, and the sleep gives its decode
        // threads time to finish; the loop gives up after about 10 s, and loaded[0] then stays
        // null.
        for (int i = 0; i < 1000 && loaded[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Glide 3 decodes a JPEG as RGB_565 unless the module asks for ARGB_8888
        assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
    }

    @Test
    public void audioReceiverKeepsTheFirstPausedItemUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        // The static manager and receiver are set by hand, so the test does not depend on any
        // screen having registered them.
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The receiver is registered for the same action that the broadcasts below carry.
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));

        InterstitialHelperBase.awaitingAudio = true;
        InterstitialHelperBase.localBroadcastManager.sendBroadcast(new Intent("").putExtra("", "Playing"));
        // LocalBroadcastManager.sendBroadcast delivers through a main-thread handler, so the
        // receiver runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // "Playing" leaves the flag as it was; only the "Paused" broadcast below clears it.
        assertTrue(InterstitialHelperBase.awaitingAudio);
        InterstitialHelperBase.localBroadcastManager.sendBroadcast(new Intent("").putExtra("", "Paused"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.awaitingAudio);

        // After unregistering, a "Paused" broadcast no longer reaches any receiver, so the flag
        // set to true stays true and audioReceiver is null.
        InterstitialHelperBase.unregisterAudioReceiver();
        InterstitialHelperBase.awaitingAudio = true;
        InterstitialHelperBase.localBroadcastManager.sendBroadcast(new Intent("").putExtra("", "Paused"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InterstitialHelperBase.awaitingAudio);
        assertEquals(null, InterstitialHelperBase.audioReceiver);
    }
}
