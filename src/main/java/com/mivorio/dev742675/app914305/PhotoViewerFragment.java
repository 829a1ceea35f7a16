/*
 * Each page receives its asset path, title, caption and caption state through its arguments
 * bundle, and its ImageLoader only as a field. onCreateView tags the photo with its path before
 * asking the loader, so a ThumbnailLoadTask that finishes later can check that the view still
 * wants that path. showCaption writes the state back into the arguments before touching any view,
 * so the state holds whether or not the views exist yet.
 */
package com.mivorio.dev742675.app914305;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_STATE = "captionState";

    /**
     * Not kept across recreation; a restored page creates its own.
     */
    private ImageLoader loader;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionState, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_STATE, captionState);
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        // A page the pager restores after recreation is built without newInstance, so it has no
        // loader and creates its own.
        if (loader == null) {
            loader = ImageLoader.create(getActivity());
        }
        // The tag has to be in place before load, because the callback sets the image only while
        // the tag still equals its path.
        photo.setTag(path);
        BitmapDrawable drawable = loader.load(path, new ThumbnailLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cached drawable is shown at once; clearing the tag means a later callback for this
            // path no longer matches and is ignored.
            photo.setTag(null);
        }
        titleView = view.findViewById(R.id.title);
        titleView.setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // The views exist by now, so the stored state is applied to them here.
        showCaption(args.getBoolean(ARG_CAPTION_STATE), false);
        return view;
    }

    /**
     * The state is kept in the arguments, so a page restored by the pager shows it too.
     */
    public void showCaption(boolean show, boolean fromMenu) {
        getArguments().putBoolean(ARG_CAPTION_STATE, show);
        // Before onCreateView the views are null; the state is only stored, and onCreateView
        // applies it.
        if (titleView != null) {
            int visibility = show ? View.VISIBLE : View.GONE;
            titleView.setVisibility(visibility);
            captionView.setVisibility(visibility);
        }
    }
}
