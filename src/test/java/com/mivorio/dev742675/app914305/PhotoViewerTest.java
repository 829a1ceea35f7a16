/*
 * Tests the photo viewer Gallery191365_Content: which page it opens on, what that page shows, the
 * captions menu toggle across live and restored pages, and the photo's context menu. openAt builds
 * the launching intent with the same index_position extra the grid sends. The page helpers reach
 * each page's view through the activity's pager adapter, so they work only for pages the pager has
 * already created.
 */
package com.mivorio.dev742675.app914305;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The photo viewer: its pages, the captions toggle and its state across recreation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

    static Intent openAt(int index) {
        return new Intent().putExtra("index_position", index);
    }

    static View page(Gallery191365_Content activity, int index) {
        return activity.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    static int captionVisibility(Gallery191365_Content activity, int index) {
        View page = page(activity, index);
        // Title and caption must always share a visibility, so the helper asserts that before
        // returning it.
        assertEquals(page.findViewById(R.id.title).getVisibility(), page.findViewById(R.id.caption).getVisibility());
        return page.findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void opensOnTheGivenPhotoWithItsTitleAndCaption() throws Exception {
        Gallery191365_Content activity = MainActivityTest.start(Gallery191365_Content.class, openAt(2));
        // The viewer opens on the page given by index_position.
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals(activity.getResources().getStringArray(R.array.Gallery191365_photo_titles)[2],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.Gallery191365_photo_captions)[2],
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // Page 2 is the third photo, which is blue.
        assertEquals(Color.BLUE, GalleryGridTest.centreColour(
                GalleryGridTest.awaitDrawable((ImageView) page.findViewById(R.id.photo))));

        // Without the extra, the viewer opens on the first page.
        assertEquals(0, MainActivityTest.start(Gallery191365_Content.class, null).pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnLivePagesAndHoldAcrossRecreation() throws Exception {
        // The controller is kept so that the same activity can be recreated below.
        ActivityController<Gallery191365_Content> controller =
                Robolectric.buildActivity(Gallery191365_Content.class, openAt(1)).setup();
        Gallery191365_Content activity = controller.get();
        // Opened at page 1, the pager has built pages 0 to 2, and one toggle hides the captions on
        // each of them.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, captionVisibility(activity, i));
        }
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));
        assertEquals(View.VISIBLE, captionVisibility(activity, 2));

        // A third toggle hides the captions again just before recreation, so the restored pages
        // must come back hidden.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        activity = controller.recreate().get();
        // Idling lets the restored pager create its pages before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The current page survives recreation.
        assertEquals(1, activity.pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, captionVisibility(activity, i));
        }
        // a restored page loads its photo without the loader it was created with
        assertEquals(Color.GREEN, GalleryGridTest.centreColour(
                GalleryGridTest.awaitDrawable((ImageView) page(activity, 1).findViewById(R.id.photo))));
    }

    @Test
    public void longPressOnThePhotoOpensTheContextMenu() {
        Gallery191365_Content activity = MainActivityTest.start(Gallery191365_Content.class, null);
        // longPress, shared with ShareWallpaperTest, returns the list of the context menu that the
        // photo's registration brings up.
        ListView items = ShareWallpaperTest.longPress(page(activity, 0).findViewById(R.id.photo));
        // The menu has exactly two items, wallpaper first and share second.
        assertEquals(2, items.getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), items.getItemAtPosition(0).toString());
        assertEquals(activity.getString(R.string.photo_context_menu_share), items.getItemAtPosition(1).toString());
    }
}
