/*
 * RecyclerView that removes its adapter whenever it leaves the window, so the adapter and the item
 * views bound to it are released with each detach.
 */
package com.mivorio.dev742675.app914305;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The base detach runs first. Passing true to swapAdapter also removes and recycles the
        // views currently bound.
        super.onDetachedFromWindow();

        // Drop the adapter once the view leaves the window
        swapAdapter(null, true);
    }

}
