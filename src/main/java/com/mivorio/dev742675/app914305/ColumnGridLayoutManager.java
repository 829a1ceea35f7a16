/*
 * Grid layout manager that chooses its column count from the RecyclerView it is attached to. On
 * attach it stores a weak reference to the view and runs calculateSpanCount. If the view has no
 * width yet, it defers the work to a one-shot global-layout listener. When adaptive columns are
 * enabled, the count whose column width is closest to the screen width divided by the current
 * count wins. The spanCount field mirrors every setSpanCount call, so each recalculation starts
 * from the last applied count.
 */
package com.mivorio.dev742675.app914305;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Last count passed to setSpanCount; calculateSpanCount uses it as the starting default.
     */
    protected int     spanCount;
    /**
     * Weak so the manager does not keep a detached view alive; it holds null outside
     * attach/detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef   = new WeakReference<>(null);

    protected final int calculateSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return defaultSpanCount;
        }
        // A zero width means layout has not run yet, so the default is returned now and
        // SpanCountUpdater recomputes once a real width exists.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return defaultSpanCount;
        }
        Context context = recyclerView.getContext();
        if (ScreenUtils.useAdaptiveColumns(context)) {
            int containerWidth = recyclerView.getWidth();
            // Example: screen 1080 with default 3 gives a target column width of 360.
            int targetColumnWidth = ScreenUtils.getScreenWidth(context)/defaultSpanCount;

            // Try up to 9 span counts and keep the one whose column width is closest to the target
            int candidateSpanCount = defaultSpanCount;
            int lastDiff = Integer.MAX_VALUE;
            int bestSpanCount = candidateSpanCount;
            // Span counts only grow here, so columns only narrow. With target 360 and container
            // 1440: 3 gives 480 (diff 120), 4 gives 360 (diff 0), 5 gives 288 (diff 72, larger),
            // so the loop stops and returns 4. With a 720 container, 4 is already worse than 3, so
            // 3 is kept. Equal diffs neither win nor stop the loop.
            for (int i = 0; i < 9; i++) {
                int currentColumnWidth = containerWidth/candidateSpanCount;
                int currentDiff = Math.abs(currentColumnWidth - targetColumnWidth);
                if (currentDiff < lastDiff) {
                    lastDiff = currentDiff;
                    bestSpanCount = candidateSpanCount;
                } else if (currentDiff > lastDiff) {
                    break;
                }
                candidateSpanCount++;
            }
            return bestSpanCount;
        } else {
            return defaultSpanCount;
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // Goes through the override so the spanCount field is updated as well.
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    /**
     * Listener that removes itself on its first callback, so it recalculates exactly once per
     * registration.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // removeOnGlobalLayoutListener only exists from Jelly Bean on; older versions need the
            // deprecated spelling.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(calculateSpanCount(spanCount));
        }
    }

}
