package com.coloros.sylabex.ui.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import p1.a_2

/**
 * Both overrides only forward to a_2 and keep its behaviour unchanged.
 */
class WebpModule : a_2() {
    override fun a(context: Context, glide: Glide, registry: Registry) {
        super.a(context, glide, registry)
    }

    override fun c(): Boolean {
        return super.c()
    }
}
