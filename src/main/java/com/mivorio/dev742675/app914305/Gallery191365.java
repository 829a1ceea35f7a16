/*
 * Shows a grid of photo thumbnails taken from app assets and lets the user open, share or set each
 * photo as the wallpaper. PhotoAdapter binds one ThumbnailHolder per entry of a string-array
 * resource. A tap calls back into openContent with the item's position. A long-press builds a
 * context menu whose group id picks the action and whose item id carries the position, and
 * onContextItemSelected decodes both. Setting a wallpaper may need a storage-permission round
 * trip, so selectedPosition and permissionRequestCode are kept between onContextItemSelected and
 * onRequestPermissionsResult. wallpaperPending links setAsWallpaper to the broadcast receiver that
 * is registered in onCreate and unregistered in onDestroy.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery191365 extends MivorioActivity implements OnItemClickListener {
    /**
     * Evaluated once when the class loads. It is static so the static nested ThumbnailHolder can
     * read it when deciding whether to offer a context menu and which items to add.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static MivorioActivity.SettingsChecker settingsChecker = new MivorioActivity.SettingsChecker();

    /**
     * -1 means no theme has been read yet; onCreate then fills it from OptionsMenuHandler.
     */
    int themeId = -1 ;

    /**
     * 1 selects a GridLayoutManager plus spacing decoration in onCreate. Any other value gives a
     * plain vertical LinearLayoutManager.
     */
    private int layoutType = 1;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    private int pendingPosition = -1;
    /**
     * Keeps the long-pressed photo's position while a permission request is in flight, so
     * onRequestPermissionsResult can call setAsWallpaper for the same photo.
     */
    private int selectedPosition;
    /**
     * Set to true just before WallpaperManager.setStream and reset on IOException. The chooser
     * route never sets it, so only a direct stream write produces the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Read at the moment a request is made, including later from the rationale dialog's click
     * listener. It must therefore hold 2 before that dialog is shown.
     */
    int permissionRequestCode;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Reacts to ACTION_WALLPAPER_CHANGED. It shows the success toast only while a direct write is
     * pending, then clears the flag so one write yields one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast toast = Toast.makeText(context,
                        R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Both values are computed together in onCreate from the display size. The width becomes the
     * square thumbnail size and the count becomes the grid's span.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    /**
     * Supplies thumbnails from the Gallery191365_photo_index_files array. Paths are resolved
     * relative to the assets folder, and images are fetched through an ImageLoader built from the
     * context.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        /**
         * The same position indexes this thumbnail array and the Gallery191365_photo_files array
         * that assetPath reads, so their entries correspond by order.
         */
        int photoArrayId = R.array.Gallery191365_photo_index_files;
        String [] photoFiles;
        Resources resources;



        /**
         * Sizes its thumbnail as a columnWidth square, forwards taps with the adapter position,
         * and fills the long-press menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                                                                                        View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnItemClickListener clickListener;

            public ThumbnailHolder(View view, int columnWidth,
                                   OnItemClickListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);
                // The context-menu listener is attached only if at least one action is enabled, so
                // a long-press never opens a menu with no items.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(columnWidth, columnWidth);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View view) {
                if(clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
                    // not bound to a position. That value is passed on to openContent unchanged.
                    int position = getAdapterPosition();
                    clickListener.openContent(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    // The group id encodes the action (1 = wallpaper, 3 = share) and the item id
                    // encodes the position. For example, long-pressing the fifth thumbnail adds an
                    // item with group 1 and id 4.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private int thumbnailSize;
        private OnItemClickListener itemListener;



        /**
         * columnWidth is stored as thumbnailSize and handed to every holder created in
         * onCreateViewHolder, so all cells share one square size.
         */
        public PhotoAdapter(Context context, int columnWidth, OnItemClickListener itemListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);


            thumbnailSize = columnWidth;
            this.itemListener = itemListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailHolder thumbholder = (ThumbnailHolder)holder;

            if (thumbholder != null && thumbholder.thumbnail != null) {
                // The tag is set to the path before loading. If the loader returns a drawable at
                // once, it is shown and the tag is cleared. Otherwise the tag stays as the path
                // and the task is left with the loader.
                String path = "Gallery191365/gallery_914305_742675_191365/" + photoFiles[position];
                ThumbnailLoadTask task = new ThumbnailLoadTask(thumbholder.thumbnail, path);
                thumbholder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageLoader.load(path, task);
                if(drawable != null) {
                    thumbholder.thumbnail.setImageDrawable(drawable);
                    thumbholder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater li = LayoutInflater.from(parent.getContext());
            // Passing the parent with attachToRoot false gives the view the parent's layout params
            // without adding it. The RecyclerView attaches the view itself.
            View view = li.inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view, thumbnailSize, itemListener);
        }
    }

    @Override
    protected boolean checkLicense() {
        // Delegates the license decision to the shared static SettingsChecker, using the key
        // "none".
        return settingsChecker.check(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main) ;
    }

    @Override
    public void loadContentAd() {
        super.loadContentAd();

        // Calls the inherited ad logic first, then loads a content banner into contentAdLayout.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Uses one of two routes. On builds below Gingerbread, unless the helper prefers a chooser, it
     * streams the asset straight into WallpaperManager. Otherwise it exports a copy to public
     * storage, gets a MediaStore Uri for it and asks the user to pick an app via
     * ACTION_ATTACH_DATA.
     */
    private void setAsWallpaper(int position) {
        String file;

        if (wallpaperEnabled){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
                file = assetPath(position);
                // assetPath returns an empty string for an empty array entry, and then nothing is
                // done for that photo.
                if (!file.equals("")) {
                    try {
                        wallpaperPending = true;
                        // The finally block closes the stream even if setStream throws. An
                        // IOException from open or from setStream clears the pending flag and
                        // shows the failure toast.
                        InputStream stream = getResources().getAssets().open(file);
                        try {
                            WallpaperManager.getInstance(Gallery191365.this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG);
                        toast.show();
                    }
                }

            } else {
                if (wallpaperEnabled) {
                    file = assetPath(position);
                    if (!file.equals("")) {
                        Uri contentUri = exportPhoto(position, wallpaperEnabled);
                        File tempFile = new File(contentUri.getPath());
                        String path = tempFile.getAbsolutePath();
                        // Looks for an existing MediaStore row for the copied file so repeated
                        // exports reuse it. If there is none, a row is inserted, but only if the
                        // copy exists on disk.
                        Cursor cur = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{"_id"},
                                "_data=? ",
                                new String[]{path}, null);


                        Uri mediaUri = null;
                        if (cur != null && cur.moveToFirst()) {
                            int id = cur.getInt(cur.getColumnIndex("_id"));
                            // For a row id of 57, this gives the images EXTERNAL_CONTENT_URI with
                            // "/57" appended.
                            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));

                        } else if (tempFile.exists()) {
                            ContentValues values = new ContentValues();

                            values.put(MediaStore.Images.Media.DATA, path);
                            mediaUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                        }
                        // The cursor is closed on both branches, whether a row was found or an
                        // insert was done.
                        if (cur != null) {
                            cur.close();
                        }

                        if (mediaUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user pick an app to
                            // use the photo with. The grant flags let that app open the content
                            // Uri. The chooser needs NEW_TASK because the flag is added after
                            // wrapping.
                            Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setWallpaperIntent.setDataAndType(mediaUri, "image/*");
                            setWallpaperIntent.putExtra("mimeType", "image/*");
                            setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            setWallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            setWallpaperIntent = Intent.createChooser(setWallpaperIntent, getString(R
                                    .string.set_as_chooser_title));
                            setWallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(setWallpaperIntent);
                            } catch (ActivityNotFoundException notFound) {
                                // No activity handles the attach-data chooser; fall back
                                if (WallpaperHelper.hasPicker()) {
                                    // When no activity handles the chooser, the helper's picker is
                                    // tried first. Failing that, the asset is streamed into
                                    // WallpaperManager the same way as the old-API branch.
                                    WallpaperHelper.showPicker(this);
                                } else {
                                    try {
                                        if (!file.equals("")) {
                                            try {
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(file);
                                                try {
                                                    WallpaperManager.getInstance(Gallery191365.this).setStream(stream);
                                                } finally {
                                                    stream.close();
                                                }
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG);
                                                toast.show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }

                    }

                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);


        if (themeId == -1) {
            themeId = OptionsMenuHandler.getThemeId(this);
        }

        this.setUpActivity() ;


        recyclerView = findViewById(R.id.recycler) ;
        if (recyclerView != null) {

            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            //We initialize column width and count even before the layout manager is set
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < ((double) display.getWidth()) / columnWidth){
                columnCount++;
            }
            columnWidth = display.getWidth() / columnCount ;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);

            }
            recyclerView.setLayoutManager(this.layoutManager);

            // The activity itself is the item listener, so thumbnail taps arrive at openContent.
            adapter = new PhotoAdapter(this, columnWidth,this);

            if (layoutType == 1)  {
                // Spacing of 4 is added only to the grid; the linear layouts get no decoration.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4));
            }

            recyclerView.setAdapter(adapter);
        }
        // The banner is loaded here as well as in loadContentAd.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }




    @Override
    public String[] getActivityClasses() {
        // The list of activity classes comes from the activity_000_classes string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void openContent(int index){
        Class <?> target;
        try {
            // The target activity is looked up by name at run time. If the class is missing, the
            // exception is swallowed and the tap does nothing. The position travels as the
            // "index_position" extra, and CLEAR_TOP removes any activities stacked above an
            // existing instance.
            target = Class.forName("com.mivorio.dev742675.app914305.Gallery191365_Content");
            Intent intent = new Intent(this, target);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }



    /**
     * Builds an asset-relative path from Gallery191365_photo_files, or returns "" when the entry
     * is empty. A position beyond the array length throws ArrayIndexOutOfBoundsException.
     */
    private String assetPath(int position) {
        Resources resources = this.getResources();
        String [] photoFiles = resources.getStringArray(R.array.Gallery191365_photo_files);
        String file = "";

        if (!"".equals(photoFiles[position])) {
            file += "Gallery191365/gallery_914305_742675_191365/" + photoFiles[position];
        }
        return file;
    }

    private Uri exportPhoto(int position, boolean isWallpaper) {
        String assetPath = assetPath(position);
        if (assetPath != "") {
            Uri sourceUri = Uri.parse(assetPath);
            if (sourceUri != null) {
                String sourcePath = sourceUri.getLastPathSegment();
                String suffix = sourcePath.substring(sourcePath.lastIndexOf("."));
                String filename = sourcePath;
                if (isWallpaper) {
                    if (sourcePath != null && !"".equals(sourcePath)) {
                        suffix = sourcePath.substring(sourcePath.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        // Doing a wallpaper and sourcePath is not set
                        filename = "wallpaper";
                        suffix = ".jpg";
                    }
                } else if (sourcePath == null || "".equals(sourcePath)) {
                    // Not doing a wallpaper and sourcePath is null or empty
                    filename = "image";
                    suffix = ".jpg";
                }
                File outputDir;

                // From Froyo on, the platform's public Pictures directory is used. Older builds
                // build the same folder path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Te amo");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Te amo");
                }
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                String dstPath = outputDir.getAbsolutePath() ;
                if (dstPath != null) {
                    dstPath = uniqueFileUri(dstPath, filename, suffix);
                }
                File dstFile = null;
                Uri dstUri = null;
                if (dstPath != null) {
                    dstUri = Uri.parse(dstPath);
                    if (dstUri != null) {
                        dstFile = new File(dstUri.getPath());
                    }
                }
                if (dstFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is handled below. The
                        // media-scan broadcast asks the system to index the new file.
                        copyAsset(getResources().getAssets().openFd(assetPath), dstFile);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(dstUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is removed so that setAsWallpaper gives it no row to offer.
                        dstFile.delete();
                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
                // The Uri is returned even when the copy failed; in that case the file no longer
                // exists.
                return dstUri;
            }
        }
        return null;

    }

    private static String uniqueFileUri(String path, String filenameRoot, String suffix){
        String filename = filenameRoot + suffix;

        File file = new File(path, filename) ;
        int count = 0;
        while (file.exists()) {
            filename = filenameRoot + ++count + suffix;
            file = new File(path, filename);
        }

        return "file://" + path + File.separator + filename;
    }

    /**
     * Streams the asset through an 8 KB buffer until read returns -1. Both streams are closed in
     * finally, and any IOException is logged and rethrown to exportPhoto.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dstFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
            int count = 0;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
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
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The menu item's group id picks the action and its item id is the photo position set in
        // onCreateContextMenu. Id -1 goes to the superclass.
        int groupId = item.getGroupId();
        int position = item.getItemId();
        Intent share = null;

        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch(groupId) {
            case 1: {
                if (wallpaperEnabled) {

                    // Request code 2 must match the case in onRequestPermissionsResult.
                    // selectedPosition keeps the photo so the action can be redone once access is
                    // granted.
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    // If access is already granted, the wallpaper is set at once. Otherwise either
                    // a rationale dialog is shown, whose OK button makes the request, or the
                    // request is made directly. The result then arrives in
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {

                              if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest
                                      .permission.WRITE_EXTERNAL_STORAGE)) {
                                    String message = getString(R.string.file_save_permission_request);
                                    DialogInterface.OnClickListener okListener = new DialogInterface
                                                                                              .OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                      case DialogInterface.BUTTON_POSITIVE:
                                                            ActivityCompat.requestPermissions(Gallery191365.this,
                                                                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                  permissionRequestCode);
                                                            break;
                                                      case DialogInterface.BUTTON_NEGATIVE:
                                                            break;
                                                }
                                          }
                                    };

                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setMessage(message).setPositiveButton(android.R.string
                                                                    .ok, okListener).setNegativeButton(android.R.string.cancel,
                                          okListener).create().show();
                              } else {
                                    // No explanation needed, we can request the permission.
                                    ActivityCompat.requestPermissions(this,
                                          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                          permissionRequestCode);
                              }
                              } else {
                                    // Permission has already been granted
                                    setAsWallpaper(position);
                              }
                }
                break;
            }
            case 2: {
                break ;
            }
            case 3: {
                if (shareEnabled) {

                    if (shareEnabled) {
                        // Nothing is copied to storage here. EXTRA_STREAM is a content Uri formed
                        // from the app's asset-provider authority followed by the asset path,
                        // wrapped in a chooser titled share_using.
                        share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        String assetPath = assetPath(position);
                        if (assetPath != "") {
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse
                                                                        ("content://com.mivorio.dev742675" +
                                                                              ".app914305.provider.FileAssetProvider/" + assetPath));
                            share = Intent.createChooser(share, getString(R
                                                                                .string.share_using));
                        } else {
                            share = null;
                        }
                    }
                    if (share != null) {
                        startActivity(share);
                        return true;
                    }
                }
                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
        // Reaching here marks the item as handled, including wallpaper requests still waiting for
        // permission.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery191365_activity_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public void onRequestPermissionsResult(int requestCode,
                                                 String permissions[], int[] grantResults) {
        // Code 2 is the wallpaper request made in onContextItemSelected. A grant repeats the
        // action for selectedPosition; a denial or an empty result does nothing.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted  Redo the operation.
                    setAsWallpaper(selectedPosition);

                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
