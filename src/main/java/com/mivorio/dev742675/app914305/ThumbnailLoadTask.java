package com.mivorio.dev742675.app914305;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view unless the view has since been bound to another path.
 */
public class ThumbnailLoadTask implements ImageLoader.ImageCallback {

    private final ImageView view;
    private final String path;

    public ThumbnailLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable result) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(result);
            view.setTag(null);
        }
    }
}
