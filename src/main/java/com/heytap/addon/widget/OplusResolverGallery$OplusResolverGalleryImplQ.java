/*
 * Subclass of the platform ColorResolverGallery that also declares itself a scroll listener of
 * that gallery; both constructors pass the context, attributes and integer argument unchanged to
 * the superclass.
 */
package com.heytap.addon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ColorResolverGallery;

public class OplusResolverGallery$OplusResolverGalleryImplQ extends ColorResolverGallery implements
        ColorResolverGallery.OnColorGalleryScrollListener {
    public OplusResolverGallery$OplusResolverGalleryImplQ(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OplusResolverGallery$OplusResolverGalleryImplQ(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
