/*
 * Robolectric tests drive the grid and viewer screens through long-press context menus and options
 * items, then check the intents started, the content provider's answers and the shadowed system
 * state. The helpers longPress and select open a menu and click a row, idling the main looper
 * after each so posted work and dialogs settle before any assertion. The helpers read and photo
 * load bytes so a shared stream can be compared with the bundled asset, and sharedStream unwraps a
 * chooser to the stream of its inner send intent. The wallpaper tests expect a write-storage
 * request with code 2 first. After the grant, a copy must land in public Pictures and be inserted
 * into MediaStore before an attach-data chooser starts.
 */
package com.mivorio.dev742675.app914305;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sharing a photo through FileAssetProvider and setting it as wallpaper, from both galleries.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest {

    /**
     * Base Uri of the provider; appending an asset path gives a Uri the provider resolves, as
     * providerRefusesAMissingAsset does with a missing file.
     */
    private static final String PROVIDER = "content://com.mivorio.dev742675.app914305.provider.FileAssetProvider/";

    /** Long-presses the view and returns the items of the context menu that opens. */
    static ListView longPress(View view) {
        // performLongClick returns true only when a listener consumed the press, so this fails if
        // the view opens no menu.
        assertTrue(view.performLongClick());
        // Running the queued main-thread work makes the menu dialog exist before getLatestDialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    static void select(ListView items, int position) {
        // Passes the position as both position and id with a null view, so the menu listener must
        // act on position alone.
        items.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read reports -1 at end of stream, then closes the
        // input.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] photo(String name) throws IOException {
        // Reads the same asset the app bundles, so byte equality shows the provider served it
        // unchanged.
        return read(RuntimeEnvironment.getApplication().getAssets().open(GalleryGridTest.PHOTO_DIR + name));
    }

    /** The stream that a started share chooser offers. */
    static Uri sharedStream(ShadowActivity activity) {
        // getNextStartedActivity removes and returns the oldest started intent; if none was
        // started it returns null and getAction throws.
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void gridSharesThePhotoThroughTheProvider() throws Exception {
        Gallery191365 activity = MainActivityTest.start(Gallery191365.class, null);
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // The assertions below expect grid child 2 to show blue_triangle.jpg and menu row 1 to be
        // share.
        select(longPress(recycler.getChildAt(2)), 1);

        Uri stream = sharedStream(shadowOf(activity));
        ContentResolver resolver = activity.getContentResolver();
        assertArrayEquals(photo("blue_triangle.jpg"), read(resolver.openInputStream(stream)));
        // A null projection asks for the provider's default columns; the display name and size
        // must both match the asset.
        Cursor cursor = resolver.query(stream, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("blue_triangle.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(photo("blue_triangle.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", resolver.getType(stream));
    }

    @Test
    public void providerRefusesAMissingAsset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri missing = Uri.parse(PROVIDER + GalleryGridTest.PHOTO_DIR + "missing.jpg");
        try {
            context.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message must equal the app's unable_to_open_file string formatted with the
            // requested Uri.
            assertEquals(context.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        Cursor cursor = context.getContentResolver().query(missing, null, null, null, null);
        // The query still returns a cursor, but getColumnIndex giving -1 shows it has no SIZE
        // column.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
    }

    @Test
    public void viewerSharesTheCurrentPhotoFromBothMenus() throws Exception {
        // openAt(1) starts the viewer on the second photo, which the test expects to be
        // green_square.jpg.
        Gallery191365_Content activity = MainActivityTest.start(Gallery191365_Content.class, PhotoViewerTest.openAt(1));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Uri fromOptions = sharedStream(shadowOf(activity));
        assertArrayEquals(photo("green_square.jpg"), read(activity.getContentResolver().openInputStream(fromOptions)));

        select(longPress(PhotoViewerTest.page(activity, 1).findViewById(R.id.photo)), 1);
        // The long-press route on page 1 must share the very Uri the options item did.
        assertEquals(fromOptions, sharedStream(shadowOf(activity)));
    }

    @Test
    public void gridAsksForStorageThenOffersTheCopyAsWallpaper() throws Exception {
        Gallery191365 activity = MainActivityTest.start(Gallery191365.class, null);
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Row 0 on child 0 is set as wallpaper; with no grant yet, a permission request comes
        // instead of a chooser.
        select(longPress(recycler.getChildAt(0)), 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // the system's permission dialog
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // Granting in the shadow before delivering the result lets any check inside the callback
        // see the permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data Uri lying under the external images Uri shows the copy was inserted into
        // MediaStore before the chooser started.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Te amo/wallpaper.jpg");
        assertArrayEquals(photo("red_circle.jpg"), read(new FileInputStream(copy)));
        // The first recorded insert must carry the copy's absolute path in its DATA column, tying
        // the MediaStore row to the file above.
        assertEquals(copy.getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void gridExplainsBeforeAskingWhenARationaleIsDue() {
        Gallery191365 activity = MainActivityTest.start(Gallery191365.class, null);
        // With a rationale due, the activity must show its explanation dialog and hold back the
        // request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        select(longPress(recycler.getChildAt(0)), 0);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button is what triggers the request, which then carries code 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void viewerSetsTheWallpaperItselfWhenNothingTakesTheChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        // With activity checking on, starting an intent no activity resolves fails as on a device;
        // the viewer is expected to then set the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery191365_Content activity = MainActivityTest.start(Gallery191365_Content.class, PhotoViewerTest.openAt(2));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

        // Sending the wallpaper-changed broadcast lets the activity's receiver show its success
        // toast, which appears only after the looper is idled.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
