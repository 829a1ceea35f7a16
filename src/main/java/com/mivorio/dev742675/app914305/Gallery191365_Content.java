/*
 * Shows a swipeable gallery of photos bundled as assets, with one PhotoViewerFragment per page,
 * and lets the user share a photo, toggle captions and set the current photo as wallpaper. Photo
 * paths, titles and captions come from parallel string arrays, and getPhotoPath and the adapter's
 * getItem prefix the same asset folder to the file names. Setting wallpaper always goes through
 * ensurePermissionAndSetWallpaper, which calls setWallpaper at once or after
 * onRequestPermissionsResult sees request code 2. captionState is shared by the menu toggle, the
 * page callbacks, newly built fragments and the saved instance state. wallpaperPending links a
 * direct WallpaperManager write to the success toast shown by WallpaperReceiver.
 */
package com.mivorio.dev742675.app914305;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery191365_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so one checker serves every instance; isAdEnabled asks it with the key "none".
     */
    private static MivorioActivity.SettingsChecker settingsChecker = new MivorioActivity.SettingsChecker();
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult matches the literal case
     * 2, so both must change together.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" extra.
     */
    private boolean honorIndexExtra = true;
    /**
     * Gates the wallpaper entries in both menus and every branch of setWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * True only while a direct WallpaperManager.setStream is in progress, so that the next
     * ACTION_WALLPAPER_CHANGED shows one success toast; it is reset on an IOException or after the
     * toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility for all pages; flipped by the captions menu item and saved and
     * restored under the key "CaptionState".
     */
    private boolean captionState = captionsEnabled;

    /**
     * Created in onCreate and handed to every fragment that getItem builds, so fragments must not
     * be created before onCreate runs.
     */
    private ImageLoader imageLoader = null;

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    int pendingIndex = -1;

    private Uri copyAssetToPictures(final int index, boolean makeNewFile) {
        final String origPathStr = this.getPhotoPath(index);
        if (origPathStr != "") {
            final Uri origPath = Uri.parse(origPathStr);
            if (origPath != null) {
                String name = origPath.getLastPathSegment();
                // The extension keeps its dot: "beach.jpg" gives ".jpg".
                String extension = name.substring(name.lastIndexOf("."));
                File target = null;

                // With makeNewFile the base name becomes "wallpaper" and the original extension is
                // kept, so "beach.png" is saved as wallpaper.png, or wallpaper1.png if that
                // exists.
                if (makeNewFile) {
                    if (name == null || "".equals(name)) {
                        // Shouldn't have empty names here, but if we have an image that doesn't get
                        // a name somehow, fall back to safe default.
                        name = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else {
                    // Without makeNewFile the original file name is kept, with "image.jpg" as the
                    // fallback for an empty name.
                    if (name == null || "".equals(name)) {
                        name = "image";
                        extension = ".jpg";
                    }
                }

                File exportDir;
                // From Froyo the public Pictures directory comes from Environment; older releases
                // build the same path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment
                            .DIRECTORY_PICTURES), File.separator + "Te amo");
                } else {
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Te amo");
                }

                // Creates the export folder and any missing parents on the first export.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }

                String exportDirPath = exportDir.getAbsolutePath();
                if (exportDirPath != null) {
                    exportDirPath = uniqueFileUri(exportDirPath, name, extension);
                }

                final Uri exportedFilePath;
                if (exportDirPath != null) {
                    exportedFilePath = Uri.parse(exportDirPath);
                    if (exportedFilePath != null) {
                        target = new File(exportedFilePath.getPath());
                    }
                } else {
                    exportedFilePath = null;
                }

                if (target != null) {
                    try {
                        // openFd needs the asset stored uncompressed in the package; otherwise it
                        // throws an IOException and the catch below runs.
                        copyAsset(
                                this.getResources().getAssets().openFd(origPathStr),
                                target);

                        // The scan gives the copy a MediaStore row, which setWallpaper later looks
                        // up by path.
                        final Intent scanIntent = new Intent(Intent
                                .ACTION_MEDIA_SCANNER_SCAN_FILE, exportedFilePath);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is removed so that setWallpaper gives it no row to offer.
                        target.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast
                                .LENGTH_LONG).show();
                    }
                }

                return exportedFilePath;
            }
        }

        return null;
    }

    private static String uniqueFileUri(String exportPath, String name, String extension) {
        String result = name + extension;
        File checkFile = new File(exportPath, result);
        int count = 0;

        while (checkFile.exists()) {
            count++;
            result = name + count + extension;
            checkFile = new File(exportPath, result);
        }

        return "file://" + exportPath + File.separator + result;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag both the page at position and the one sliding in at position + 1 are given
        // the current caption state, so a neighbour that was built earlier matches; out-of-range
        // indexes are skipped by updateFragment.
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    @Override
    protected boolean hasBackgroundImage () {
        return true;
    }

    @Override
    public void onPageSelected(int position) {
        this.pager.activeView = null;

        // Only the newly settled page is refreshed; fromMenu is false because the change did not
        // come from the menu.
        updateFragment(position, captionState, false);
    }

    /**
     * Applies captionState to the fragment at index. instantiateItem returns the fragment the
     * adapter already holds or builds one through getItem, and it also refreshes fragmentRefs.
     * Indexes such as -1 or one past the last page are ignored. fromMenu is true only when called
     * from the captions menu item.
     */
    private void updateFragment(int index, boolean captionState, boolean fromMenu) {
        if (index >= 0 && index < this.pagerAdapter.getCount()) {
            final PhotoViewerFragment frag = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, index);
            if (frag != null) {
                frag.showCaption(captionState, fromMenu);
            }
        }
    }

    /**
     * Copies the asset to destFile in 8 KB chunks until read returns -1. An IOException is printed
     * and then rethrown, so that copyAssetToPictures can delete the partial file and show its
     * message.
     */
    private static void copyAsset(final AssetFileDescriptor origFileDesc, final File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buf = new byte[8192];

            in = new BufferedInputStream(origFileDesc.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery191365_activity_title);
    }

    /**
     * Builds an ACTION_SEND intent of type image/jpeg whose stream is a content Uri made of the
     * app's FileAssetProvider authority followed by the photo's asset path, and wraps it in a
     * chooser. Returns null when sharing is off or the index has no photo path.
     */
    private Intent createShareIntent(final int index) {
        Intent result = null;

        if (shareEnabled) {
            if (shareEnabled) {
                result = new Intent(Intent.ACTION_SEND);
                result.setType("image/jpeg");

                final String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    result.putExtra(Intent.EXTRA_STREAM, Uri
                            .parse("content://com.mivorio.dev742675.app914305"+".provider.FileAssetProvider/" + photoPath));
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        }

        if (result != null) {
            result = Intent.createChooser(result, this.getString(R.string.share_using));
        }

        return result;
    }

    /**
     * Maps an index into Gallery191365_photo_files to the photo's asset path under the gallery
     * folder. Returns "" for an out-of-range index or an empty entry, and callers treat "" as no
     * photo.
     */
    private String getPhotoPath(final int photoIndex) {
        String result = "";

        final String[] photoFiles = this.getResources().getStringArray(R.array.Gallery191365_photo_files);
        if (photoIndex >= 0 && photoIndex < photoFiles.length) {
            if (!"".equals(photoFiles[photoIndex])) {
                result = "Gallery191365/gallery_914305_742675_191365/" + photoFiles[photoIndex];
            }
        }

        return result;
    }

    /**
     * Before Gingerbread, unless the chooser is preferred, the asset is streamed straight into
     * WallpaperManager. Otherwise the photo is copied to Pictures, given a MediaStore row, and
     * offered through an ACTION_ATTACH_DATA chooser. Writing the copy needs
     * WRITE_EXTERNAL_STORAGE, so call this through ensurePermissionAndSetWallpaper.
     */
    private void setWallpaper(final int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
                // Set the wallpaper directly from the asset
                final String photoPath = this.getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows produces the success toast.
                        wallpaperPending = true;
                        final InputStream in = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (IOException e) {
                        // We failed, so we won't look for a wallpaper change
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast
                                .LENGTH_LONG).show();
                    }
                }
                return;
            }

            if (wallpaperEnabled) {
                final String photoPath = this.getPhotoPath(index);
                if (photoPath != "") {
                    // wallpaperEnabled is true here, so the copy is named wallpaper plus a number
                    // where needed, with the original extension.
                    final Uri wallpaperPath = copyAssetToPictures(index, wallpaperEnabled);
                    final File file = new File(wallpaperPath.getPath());
                    final String filePath = file.getAbsolutePath();

                    // Looks up an existing MediaStore row whose DATA column equals the copy's
                    // absolute path, since the scan broadcast may already have added one.
                    final Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[]{filePath}, null);
                    Uri imageFileContentUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        final int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int id = cursor.getInt(columnIndex);
                        imageFileContentUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        final ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        imageFileContentUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // With no content Uri, nothing is launched; a failed copy has shown its message.
                    if (imageFileContentUri != null) {
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageFileContentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets whichever app handles ATTACH_DATA read and write the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Wrap it in a chooser
                        final Intent realIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(realIntent);
                        } catch(ActivityNotFoundException e) {
                            // Fall back to our wallpaper picker
                            if (WallpaperHelper.hasPicker()) {
                                WallpaperHelper.showPicker(this);
                                return;
                            }
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Same direct write as the pre-Gingerbread branch, used
                                        // only when no activity handles the chooser and there is
                                        // no picker.
                                        wallpaperPending = true;
                                        final InputStream in = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                    } catch (IOException e1) {
                                        // We failed, so we won't look for a wallpaper change
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast
                                                .LENGTH_LONG).show();
                                    }
                                }
                            } catch (final NullPointerException e1) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With WRITE_EXTERNAL_STORAGE already granted, sets the wallpaper for the current page at
     * once. Otherwise it either shows a rationale dialog whose OK button makes the request, or
     * makes the request directly. The result arrives in onRequestPermissionsResult, which uses the
     * page that is current at that moment, not the page shown when the user asked.
     */
    private void ensurePermissionAndSetWallpaper() {
        // Matches case 2 in onRequestPermissionsResult.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                final String message = this.getString(R.string.file_save_permission_request);

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                final DialogInterface.OnClickListener listener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery191365_Content.this,
                                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                    break;

                                // Cancel makes no request, so the wallpaper is not set.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                                }
                            }
                        };

                new AlertDialog.Builder(this).setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            // If we already have permission, we can write to file-based storage, so just
            // do it.
            setWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    protected boolean isAdEnabled() {
        return settingsChecker.isEnabled(this, "none");
    }

    @Override
    public void loadContentAd() {
        super.loadContentAd();
        AdLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int index = this.pager.getCurrentItem();
        if (index != -1) {
            // Group ids are the ones onCreateContextMenu assigns: 1 is the wallpaper item and 3
            // the share item. Group 2 is consumed without any action, and this class adds no item
            // to that group.
            switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    ensurePermissionAndSetWallpaper();
                }
                return true;

            case 2:
                return true;

            case 3:
                if (shareEnabled) {
                    final Intent shareIntent = this.createShareIntent(index);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setUpActivity();

        // Restored before the adapter is built, so the fragments that getItem creates start with
        // the saved caption state.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        this.imageLoader = ImageLoader.create(this);

        // Listen for changes to the wallpaper
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Unregistered in onDestroy; every wallpaper change while the activity exists reaches the
        // receiver, which ignores it unless wallpaperPending is set.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = this.findViewById(R.id.pager);
        // A 16 dp gap between pages converted to pixels, for example 32 px at a density of 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this
                .getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // Routes the pager's callbacks to the onPageScrolled and onPageSelected overrides above.
        pager.setOnPageChangeListener(this);

        if (honorIndexExtra) {
            int indexPosition = -1;
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                // -1 means no extra was given, so the pager stays on its first page.
                indexPosition = extras.getInt("index_position", -1);
            }
            if (indexPosition != -1) {
                pager.setCurrentItem(indexPosition, false);
            }
        }

        AdLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // These group ids are the values onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Items from the inflated menu are removed when their feature is off, so
            // onOptionsItemSelected only sees ids for enabled features.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code with id R.id.share, which onOptionsItemSelected
            // handles, and is always shown in the action bar.
            final MenuItem shareItem = menu.add(0, R.id.share, 0,
                    R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;

        switch(item.getItemId()) {
        case R.id.share:
            startActivity(createShareIntent(pager.getCurrentItem()));
            result = true;
            break;

        case R.id.captions:
            // The current page is updated with fromMenu true; every other fragment still reachable
            // through fragmentRefs gets the new state with fromMenu false. Pages built later read
            // captionState in getItem.
            captionState = !captionState;
            int currentIndex = pager.getCurrentItem();
            updateFragment(currentIndex, captionState, true);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = null;
                // A reference may be missing, cleared by destroyItem or already collected, so both
                // levels are null-checked.
                final WeakReference<Fragment> wr = pagerAdapter.fragmentRefs.get(i);
                if (wr != null) {
                    fragment = wr.get();
                }
                final PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                if (i != currentIndex && frag != null) {
                    frag.showCaption(captionState, false);
                }
            }
            result = true;
            break;

        case R.id.set_as_wallpaper:
            ensurePermissionAndSetWallpaper();
            result = true;
            break;

        default:
            result = super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            // Request code 2 is the one ensurePermissionAndSetWallpaper sets.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, yay!
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read again here with the same key and default as in onCreate, so both paths agree.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved under the key that onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getStyleResource() {
        // Both unpinned detail styles are mapped to their pinned counterparts; any other style is
        // returned unchanged.
        int result = super.getStyleResource();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

        return result;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Shows the success toast only after a direct setStream, because wallpaperPending is set only
     * on that path. Clearing the flag limits it to one toast per set, and any other wallpaper
     * change is ignored.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Position to a weak reference to the fragment last returned by instantiateItem, so the
         * captions toggle can reach live pages without keeping destroyed ones in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(final ViewGroup container,
                                final int position, final Object object) {
            super.destroyItem(container, position, object);

            // The reference is cleared but the entry stays; the next instantiateItem for this
            // position replaces it.
            final WeakReference<Fragment> wr = fragmentRefs.get(position);
            if (wr != null) {
                wr.clear();
            }
        }

        @Override
        public int getCount() {
            // The page count is the length of the photo files array; the titles and captions
            // arrays are read with the same index in getItem, so they need at least that many
            // entries.
            return getResources().getStringArray(R.array.Gallery191365_photo_files).length;
        }

        @Override
        public Fragment getItem(int index) {
            Fragment result = null;
            final Resources res = getResources();

            if (res != null) {
                final String[] photoFiles = res.getStringArray(R.array.Gallery191365_photo_files);
                final String[] photoTitles = res.getStringArray(R.array.Gallery191365_photo_titles);
                final String[] photoCaptions = res.getStringArray(R.array.Gallery191365_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Each fragment gets the captionState in force when it is built, together with
                    // the shared imageLoader.
                    result = PhotoViewerFragment.newInstance(
                        "Gallery191365/gallery_914305_742675_191365/" + photoFiles[index],
                        photoTitles[index], photoCaptions[index], captionState, imageLoader);
                }
            }

            return result;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // super returns the fragment the FragmentManager already holds for this position, or
            // one newly made by getItem.
            final Object result = super.instantiateItem(container, position);
            if (result != null) {
                final PhotoViewerFragment frag = (PhotoViewerFragment) result;
                WeakReference<Fragment> wr = fragmentRefs.get(position);
                if (wr != null) {
                    wr.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return result;
        }
    }
}
