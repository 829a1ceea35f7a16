/*
 * Tests the launcher dashboard, its Share and Home menu items, the styles the gallery screens run
 * with, and the licence check. start is the shared way to launch a screen here and in the other
 * test classes: it builds the activity through setup and then idles the main looper so posted work
 * has run. UnlicensedActivity differs from MainActivity only in its failing licence check.
 */
package com.mivorio.dev742675.app914305;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Starting the app: the launcher's dashboard, its Share menu, the screens' styles and the licence
 * check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and becoming visible; a null
        // intent gives it no extras.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A screen whose licence check fails. */
    public static class UnlicensedActivity extends MainActivity {
        @Override
        protected boolean checkLicense() {
            return false;
        }
    }

    @Test
    public void launcherListsTheGalleryAndATapStartsIt() {
        MainActivity activity = start(MainActivity.class, null);
        // The title comes from MainActivity.getActivityTitle through setUpActivity.
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        // The dashboard lists exactly one screen, the gallery.
        assertEquals(1, recycler.getChildCount());
        TextView entry = (TextView) recycler.getChildAt(0);
        // The entry shows the gallery's label from the manifest, not its class name.
        assertEquals(activity.getString(R.string.Gallery191365_activity_title), entry.getText().toString());

        entry.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery191365.class.getName(), started.getComponent().getClassName());
        // The tap must start the gallery exactly once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareInTheOptionsMenuOffersTheAppAsText() {
        MainActivity activity = start(MainActivity.class, null);
        // PopupMenu supplies a real Menu for the activity to inflate its options into.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals(activity.getString(R.string.options_menu_share), menu.findItem(R.id.share).getTitle().toString());

        // Share is handled, so the call returns true and starts a chooser that wraps the SEND
        // intent in EXTRA_INTENT.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The message names both the app and its package, which identifies its store page.
        assertTrue(text, text.contains(activity.getString(R.string.app_name)));
        assertTrue(text, text.contains(activity.getPackageName()));
    }

    @Test
    public void homeFinishesTheScreenAndOtherItemsAreLeftAlone() {
        MainActivity activity = start(MainActivity.class, null);
        // Captions is not one of the shared items, so it is not handled and the screen keeps
        // running.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertFalse(activity.isFinishing());
        // Home is handled and finishes the screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleriesRunWithTheirUnpinnedAndPinnedStyles() {
        Gallery191365 grid = start(Gallery191365.class, null);
        // The grid has no background image, so getStyleResource picks the unpinned style without
        // an image.
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, grid.getThemeResId());
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage,
                start(Gallery191365_Content.class, null).getThemeResId());
        assertEquals(grid.getString(R.string.Gallery191365_activity_title), grid.getTitle().toString());
    }

    @Test
    public void licenceCheckRefusesAllButNoneAndFinishesTheScreen() {
        MivorioActivity.SettingsChecker checker = new MivorioActivity.SettingsChecker();
        // check ignores its activity, so null is enough here; only "none" passes.
        assertTrue(checker.check(null, "none"));
        assertFalse(checker.check(null, "server"));
        // "none" for an ad network means ads are off.
        assertFalse(checker.isEnabled(null, "none"));
        assertFalse(start(MainActivity.class, null).isFinishing());
        // A failing licence check leaves the screen finishing as soon as it has been created.
        assertTrue(start(UnlicensedActivity.class, null).isFinishing());
    }
}
