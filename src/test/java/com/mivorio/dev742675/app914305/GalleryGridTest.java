/*
 * Covers the Gallery191365 grid, ImageLoader's cache, ThumbnailLoadTask's tag check,
 * BitmapDecoder's bounds, opening a photo from the grid, and the AFTER_SHOW timing of
 * InterstitialHelperBase. The qualifiers give a 360 dp wide xxhdpi screen, 1080 px across, on
 * which the grid's sizes below depend. awaitDrawable and centreColour are also used by
 * PhotoViewerTest to wait for a loaded photo and to identify it by colour.
 */
package com.mivorio.dev742675.app914305;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;

/**
 * The grid of thumbnails: loading from the assets, the decoder's bounds, and opening a photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryGridTest {

    /**
     * The asset folder holding the test photos; AppBuildTest and PhotoViewerTest read photos from
     * it too.
     */
    static final String PHOTO_DIR = "Gallery191365/gallery_914305_742675_191365/";
    /** The dominant colour of each photo, in the arrays' order. */
    static final int[] PHOTO_COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    /** Idles the main looper until the view shows a drawable, as the loader's thread posts it. */
    static BitmapDrawable awaitDrawable(ImageView view) throws InterruptedException {
        // Waits up to about 1000 × 5 ms; if nothing arrives, it returns null.
        for (int i = 0; i < 1000 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return (BitmapDrawable) view.getDrawable();
    }

    /** Which of red, green and blue the photo's centre is. */
    static int centreColour(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        // Only the centre pixel is read, so the photo's subject has to cover the middle of the
        // image.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // Red wins only when strictly above both other channels; otherwise green needs to beat
        // blue, so a grey pixel with equal channels counts as blue.
        return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
    }

    @Test
    public void gridShowsEachPhotoAsASquareThumbnail() throws Exception {
        Gallery191365 activity = MainActivityTest.start(Gallery191365.class, null);
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        String[] files = activity.getResources().getStringArray(R.array.Gallery191365_photo_index_files);
        assertEquals(files.length, recycler.getAdapter().getItemCount());
        // Every item is laid out as a child, so all rows fit on the screen and none is recycled
        // away.
        assertEquals(files.length, recycler.getChildCount());
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // 1080 px wide: three columns of 360
            assertEquals(360, thumbnail.getLayoutParams().width);
            // Thumbnails are square, so the height equals the 360 px column width.
            assertEquals(360, thumbnail.getLayoutParams().height);
            assertEquals(PHOTO_COLOURS[i], centreColour(awaitDrawable(thumbnail)));
            // A null tag shows that whichever path set the drawable also cleared the tag.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void secondLoadOfAPathComesFromTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageLoader loader = ImageLoader.create(context);
        ImageView view = new ImageView(context);
        String path = PHOTO_DIR + "green_square.jpg";
        view.setTag(path);
        // The first load of a path is not cached yet: load returns null and the callback sets the
        // drawable later.
        assertNull(loader.load(path, new ThumbnailLoadTask(view, path)));
        assertNotNull(awaitDrawable(view));
        // The second load of the same path returns the drawable at once, so no callback is needed.
        assertEquals(Color.GREEN, centreColour(loader.load(path, null)));
    }

    @Test
    public void lateResultIsDroppedOnceTheViewShowsAnotherPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(context);
        view.setTag(PHOTO_DIR + "blue_triangle.jpg");
        // The view's tag names another photo, so the callback must leave both the drawable and the
        // tag untouched.
        new ThumbnailLoadTask(view, PHOTO_DIR + "red_circle.jpg")
                .onBitmapLoaded(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertNull(view.getDrawable());
        assertEquals(PHOTO_DIR + "blue_triangle.jpg", view.getTag());
    }

    @Test
    public void decoderFitsThePhotoInTheBoundsAndRefusesNonImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the photos are 320 x 240
        Bitmap bitmap = BitmapDecoder.decode(context.getAssets().open(PHOTO_DIR + "red_circle.jpg"), 100, 100);
        assertEquals(80, bitmap.getWidth());
        assertEquals(60, bitmap.getHeight());
        // Bounds equal to the photo fit at sample size 1, since only a size above the bound
        // doubles the sample.
        bitmap = BitmapDecoder.decode(context.getAssets().open(PHOTO_DIR + "red_circle.jpg"), 320, 240);
        assertEquals(320, bitmap.getWidth());
        // Bytes that are not an image give no bounds, so decode returns null.
        assertNull(BitmapDecoder.decode(new ByteArrayInputStream("no image".getBytes()), 100, 100));
    }

    @Test
    public void tapOnAThumbnailOpensThatPhotoOnce() {
        Gallery191365 activity = MainActivityTest.start(Gallery191365.class, null);
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // The second thumbnail is position 1, which the grid passes as index_position.
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery191365_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A single tap must start the viewer exactly once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anActionTimedAfterTheAdWaitsUntilItHasShown() {
        final int[] runs = {0};
        // A helper whose ad is always loaded, available and shown, with its action timed
        // AFTER_SHOW.
        InterstitialHelperBase helper = new InterstitialHelperBase() {
            protected boolean canShowIn(Activity activity) { return true; }
            protected int getState() { return ActionTiming.AFTER_SHOW; }
            protected boolean isAvailable() { return true; }
            protected boolean isLoaded() { return true; }
            protected void loadAd() { }
            protected boolean tryShowAd() { return true; }
        };
        assertTrue(helper.showInterstitial(new Runnable() {
            public void run() { runs[0]++; }
        }));
        // Finishing the load does not run an AFTER_SHOW action.
        helper.onLoadFinished();
        assertEquals(0, runs[0]);
        // Finishing the show runs it, exactly once.
        helper.onShowFinished();
        assertEquals(1, runs[0]);
    }
}
