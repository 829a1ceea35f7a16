/*
 * A ViewPager built from layout attributes that carries a package-visible activeView field and
 * adds nothing else.
 */
package com.mivorio.dev742675.app914305;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

    View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
