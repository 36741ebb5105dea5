/*
 * Stores one item's position, size and skip flag for spring-chain calculations, and moves an
 * optional proxy view by writing spring offsets into its translation.
 */
package com.garberex.appcompat.springchain

import android.view.View
import com.garberex.appcompat.springchain.api.IChainItem

class COUIChainItem(
    private var proxyView: View?,
    override var itemX: Int = 0,
    override var itemY: Int = 0,
    override var itemWidth: Int = 1,
    override var itemHeight: Int = 1,
    override var skipSpringChainCalc:Boolean = false
) : IChainItem {

    override fun setItemSize(width: Int, height: Int) {
        this.itemWidth = width
        this.itemHeight = height
    }
    override fun setItemXY(x: Int, y: Int) {
        this.itemX = x
        this.itemY = y
    }

    override fun setProxyView(proxyView: View) {
        this.proxyView = proxyView
    }

    /**
     * Does nothing until a proxy view is set; the offset replaces the view's translation instead
     * of adding to it, and itemX and itemY stay unchanged.
     */
    override fun updateSpringX(f: Float) {
        this.proxyView?.translationX = f
    }

    override fun updateSpringY(f: Float) {
        this.proxyView?.translationY = f
    }
}
