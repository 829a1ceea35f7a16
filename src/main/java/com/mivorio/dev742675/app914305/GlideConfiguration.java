/*
 * Glide module that makes Glide decode images preferring 32-bit ARGB_8888 bitmaps, which keep
 * alpha and full colour depth; registerComponents adds no components.
 */
package com.mivorio.dev742675.app914305;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder)
    {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(final Context context, final Glide glide)
    {
    }
}
