/*
 * The constructor turns a dp spacing into pixels once, and getItemOffsets gives every item that
 * same inset on all four sides.
 */
package com.mivorio.dev742675.app914305;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * The same spacing, given in dp, on every side of each item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(Context context, int dp) {
        // At xxhdpi, a density of 3, 4 dp becomes 12 px; the int cast drops any fraction.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own inset, so the gap between two items is twice the
        // spacing.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
