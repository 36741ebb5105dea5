/*
 * Subclass of the platform OplusResolverGallery that serves as its own scroll listener, so that
 * gallery scroll events reach onScroll once setOnScrollListener has registered it. The three
 * constructors pass their arguments unchanged to the superclass.
 */
package com.heytap.addon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OplusResolverGallery;

import model.GsonUtil;

public class OplusResolverGallery$OplusResolverGalleryImplR extends OplusResolverGallery implements
        OplusResolverGallery.OnGalleryScrollListener {
    @Override
    public void onScroll(OplusResolverGallery oplusResolverGallery) {
        throw null;
    }

    /**
     * The cast makes the call pick the superclass overload that takes an OnGalleryScrollListener,
     * and this object is passed in as that listener.
     */
    public void setOnScrollListener(GsonUtil gsonUtil) {
        ((OplusResolverGallery) this).setOnScrollListener(this);
    }

    public OplusResolverGallery$OplusResolverGalleryImplR(Context context) {
        super(context);
    }

    public OplusResolverGallery$OplusResolverGalleryImplR(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OplusResolverGallery$OplusResolverGalleryImplR(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
